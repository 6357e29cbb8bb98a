/*
 * Parses a small fixed page, takes the paragraph with id b and prints what several AxisSelector
 * methods return for it.
 */
package cn.wanghaomiao.example;

import cn.wanghaomiao.xpath.core.AxisSelector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Short example: parses a small page and prints what a few axes give for one element.
 */
public class XpathTest {
    public static void main(String[] args) {
        Document doc = Jsoup.parse("<div id='menu'><p id='a'>one</p><p id='b'>two <b>bold</b></p><p id='c'>three</p></div>");
        Element e = doc.getElementById("b");
        AxisSelector axis = new AxisSelector();
        // For p#b this prints menu, [bold], 2 elements (p#b and its b), [a], [c], and 4 elements:
        // div, body and html, which Jsoup.parse adds, plus p#b.
        System.out.println("parent:            " + axis.parent(e).attr("id"));
        System.out.println("descendant:        " + axis.descendant(e).eachText());
        System.out.println("descendant-or-self: " + axis.descendantOrSelf(e).size() + " elements");
        System.out.println("preceding-sibling: " + axis.precedingSibling(e).eachAttr("id"));
        System.out.println("following-sibling: " + axis.followingSibling(e).eachAttr("id"));
        System.out.println("ancestor-or-self:  " + axis.ancestorOrSelf(e).size() + " elements");
    }

}
