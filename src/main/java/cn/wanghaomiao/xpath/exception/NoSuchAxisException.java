/*
 * Checked exception that carries only a caller-supplied message.
 */
package cn.wanghaomiao.xpath.exception;

public class NoSuchAxisException extends Exception {
    public NoSuchAxisException(String msg){
        super(msg);
    }
}
