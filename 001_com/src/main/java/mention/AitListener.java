package mention;

public interface AitListener {

    void onAtTriggered();

    /**
     * Start and length cover the entire mention being removed, in characters.
     */
    void onAtSegmentDeleted(int start, int length);

    void onTextLengthChanged(int length);

    /**
     * 处理at成员事件
     * @param text text
     * @param start start
     * @param length length
     * @param directive 是指令
     */
    void onAtInserted(String text, int start,int length, boolean directive);
}
