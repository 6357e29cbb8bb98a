/*
 * Four constants, each paired with a path separator string, read back through val().
 */
package cn.wanghaomiao.xpath.util;

public enum ScopeEm {
    INCHILREN("/"),RECURSIVE("//"),CUR("./"),CURREC(".//");
    private String val;
    private ScopeEm(String type){
        this.val=type;
    }
    public String val(){
        return this.val;
    }
}
