/*
 * An empty class with no fields or methods of its own.
 */
package cn.wanghaomiao.xpath.model;

public class XpathResult {
}
