package cn.wanghaomiao.xpath.model;

/**
 * One parsed step of a path, kept in XContext.xpathTr.
 */
public class Node {
}
