/*
 * Checked exception holding just the message passed to its constructor.
 */
package cn.wanghaomiao.xpath.exception;

public class XpathSyntaxErrorException extends Exception{
    public XpathSyntaxErrorException(String msg){
        super(msg);
    }
}
