/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.quaranex.basemodule.pro.feed.bean;

public class SiweiPeizhiBean {


}
