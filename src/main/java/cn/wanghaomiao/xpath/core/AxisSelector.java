package cn.wanghaomiao.xpath.core;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AxisSelector {

    /**
     * Wraps the element alone so every axis returns the same Elements type.
     */
    public Elements self(Element e) {
        return new Elements(e);
    }

    public Elements parent(Element e) {
        return new Elements(e.parent());
    }

    public Elements child(Element e) {
        return e.children();
    }

    public Elements ancestor(Element e) {
        return e.parents();
    }

    /**
     * Ancestors come first in nearest-first order and the element itself is appended last.
     */
    public Elements ancestorOrSelf(Element e) {
        Elements rs = e.parents();
        rs.add(e);
        return rs;
    }

    /**
     * getAllElements starts with the element itself, so the list is taken from the second item on
     * (Elements.remove would take the element out of the document too).
     */
    public Elements descendant(Element e) {
        Elements rs = e.getAllElements();
        return new Elements(rs.subList(1, rs.size()));
    }

    /**
     * getAllElements already holds e first, followed by its descendants in document order.
     */
    public Elements descendantOrSelf(Element e) {
        return e.getAllElements();
    }

    /**
     * Walks backwards from the nearest sibling, so results are in reverse document order.
     */
    public Elements precedingSibling(Element e){
        Elements rs=new Elements();
        for(Element tmp=e.previousElementSibling();tmp!=null;tmp=tmp.previousElementSibling()){
            rs.add(tmp);
        }
        return rs;
    }

    /**
     * Returns at most one element, the sibling just before e; empty when e is first.
     */
    public Elements precedingSiblingOne(Element e){
        Elements rs=new Elements();  
        if(e.previousElementSibling()!=null){
            rs.add(e.previousElementSibling());
        }
        return rs;
    }

    /**
     * Collects every later element sibling in document order; text nodes are skipped.
     */
    public Elements followingSibling(Element e){
        Elements rs=new Elements();
        for(Element tmp=e.nextElementSibling();tmp!=null;tmp=tmp.nextElementSibling()){
            rs.add(tmp);
        }
        return rs;
    }

    public Elements followingSiblingOne(Element e){
        Elements rs=new Elements();
        if(e.nextElementSibling()!=null){
            rs.add(e.nextElementSibling());
        }
        return rs;
    }

    public Elements sibling(Element e){
        return e.siblingElements();
    }

}
