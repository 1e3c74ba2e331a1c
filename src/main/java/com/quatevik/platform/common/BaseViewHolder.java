/*
 * An empty holder class with no fields or methods.
 */
package com.quatevik.platform.common;

public class BaseViewHolder {

}
