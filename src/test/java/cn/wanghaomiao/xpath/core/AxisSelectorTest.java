/*
 * Checks AxisSelector's axis methods on one small parsed tree. Each check compares the ids of the
 * returned elements, in order.
 */
package cn.wanghaomiao.xpath.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.junit.Test;

public class AxisSelectorTest {
    /**
     * Tree: div d holds p elements a, b and c; b holds i and j. The leaf i and the last sibling c
     * supply the empty cases.
     */
    private final Document doc = Jsoup.parse("<div id='d'><p id='a'></p><p id='b'><i id='i'></i><b id='j'></b></p><p id='c'></p></div>");
    private final AxisSelector axis = new AxisSelector();

    private static List<String> ids(Elements elements) {
        return elements.eachAttr("id");
    }

    @Test
    public void axesOfOneElement() {
        Element b = doc.getElementById("b");
        assertEquals(Arrays.asList("i", "j"), ids(axis.descendant(b)));
        assertEquals(Arrays.asList("b", "i", "j"), ids(axis.descendantOrSelf(b)));
        assertEquals(Arrays.asList(), ids(axis.descendant(doc.getElementById("i"))));
        // Outermost first. jsoup's html and body wrappers have no id, and eachAttr skips elements
        // that lack the attribute, so only d and b remain.
        assertEquals(Arrays.asList("d", "b"), ids(axis.ancestorOrSelf(b)));
        assertEquals(Arrays.asList("a"), ids(axis.precedingSibling(b)));
        assertEquals(Arrays.asList("c"), ids(axis.followingSibling(b)));
        // Preceding siblings come nearest first: b, then a.
        assertEquals(Arrays.asList("b", "a"), ids(axis.precedingSibling(doc.getElementById("c"))));
        assertEquals(Arrays.asList(), ids(axis.followingSiblingOne(doc.getElementById("c"))));
        assertEquals(Arrays.asList("a", "c"), ids(axis.sibling(b)));
    }
}
