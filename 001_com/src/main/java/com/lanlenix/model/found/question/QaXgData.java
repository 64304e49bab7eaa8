/*
 * Pairs a question's id, type and title with the id, name and anonymity flag of its user.
 */
package com.lanlenix.model.found.question;

public class QaXgData {

    public Question question;
    public User user;

    public static class Question{
        public int id;
        public int question_type;
        public String title;
    }
    public static class User{
        public int id;
        public String name;
        public boolean is_anonymous;
    }

}
