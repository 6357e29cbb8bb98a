/*
 * Holds a LinkedList of Node, created empty by the constructor, for callers to fill.
 */
package cn.wanghaomiao.xpath.core;

import cn.wanghaomiao.xpath.model.Node;

import java.util.LinkedList;

public class XContext {
    public LinkedList<Node> xpathTr;

    public XContext() {
        if (xpathTr == null) {
            xpathTr = new LinkedList<Node>();
        }
    }

}
