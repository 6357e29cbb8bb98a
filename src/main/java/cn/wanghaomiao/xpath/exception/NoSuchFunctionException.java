/*
 * Checked exception whose only content is the message it is given.
 */
package cn.wanghaomiao.xpath.exception;

public class NoSuchFunctionException extends Exception {
    public NoSuchFunctionException(String msg){
        super(msg);
    }
}
