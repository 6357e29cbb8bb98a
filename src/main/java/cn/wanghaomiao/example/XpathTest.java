package cn.wanghaomiao.example;

/**
 * Holds only an empty entry point; running it does nothing.
 */
public class XpathTest {
    public static void main(String[] args) {
    }

}
