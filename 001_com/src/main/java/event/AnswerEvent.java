package event;

/**
 * Posted on RxBus when a question or answer is paid for, answered or updated. id is the question
 * or answer the event is about (answerId and questionId name the same id); type tells the action:
 * 1 paid to view an answer, 2 answered, 3 paid for a question.
 */
public class AnswerEvent {
    public int id;
    public int answerId;
    public int questionId;
    public boolean success;
    /** True for results that came back from the WeChat payment route. */
    public boolean wechat;
    public int type;

    public AnswerEvent(int id, boolean success, boolean wechat, int type) {
        this.id = id;
        this.answerId = id;
        this.questionId = id;
        this.success = success;
        this.wechat = wechat;
        this.type = type;
    }
}
