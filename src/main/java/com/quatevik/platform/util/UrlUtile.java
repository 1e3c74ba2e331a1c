/*
 * The find constants end at "=", so callers append the id directly.
 */
package com.quatevik.platform.util;

import com.quatevik.platform.business.URL;

public class UrlUtile {
    public static final String BASEURL = URL.URL+"/";
    public static final String BASEURL_FINDARTICLEPAPER =BASEURL+"Api/Article/findarticle?article_id=" ;
    public static final String BASEURL_FINDARTICLEWORK =BASEURL+"Api/Work/findwork?work_id=" ;
}
