/*
 * One work category with a label and its value. It has the same fields as MyResponseTypeData in
 * the createworkinfo package.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 作品类别对应的JavaBean
 */
public class ArticleTypeDataForArticleTypeReseponse {
    public String code_desc;
    public String code_value;

    @Override
    public String toString() {
        return "ArticleTypeDataForArticleTypeReseponse{" +
                "code_desc='" + code_desc + '\'' +
                ", code_value='" + code_value + '\'' +
                '}';
    }
}
