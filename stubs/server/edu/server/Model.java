/*
 * Part of the stand-in for the exam server (see ExamServer): the records it keeps in memory. Field names
 * are those of stubs/server/seed.json, which Gson reads into them. Tests get these objects from
 * ExamServer's views (user, order, exams); they are the server's live state, to be read only.
 */
package edu.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Model {

    private Model() {
    }

    /** What seed.json holds. */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<Named> categories = new ArrayList<>();
        List<Named> types = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<String> hot = new ArrayList<>();
        List<String> banners = new ArrayList<>();
        List<Paper> papers = new ArrayList<>();
    }

    static class Named {
        String id;
        String name;
    }

    /** An account. Strings are null or "" when not set; birthday is epoch seconds as text. */
    public static class User {
        public String uid, username, mobile, email, password, id_card, user_name;
        public String user_name_en, birthday, gender, province, city, address, post_code, fax_num, vocation, edu_level, remark;
        /** true once a profile was saved (or the seed gives one); a user with a real name has one too. */
        public boolean profile;
        public List<Notice> notices = new ArrayList<>();
    }

    public static class Notice {
        public String id, title, content, create_time;
    }

    /** A subject for sale; institute is "ACAA" or "Autodesk"; paper is the id of its exam paper. */
    public static class Subject {
        public String id, full, short_name, version, type, category, institute, price, discount, paper;
    }

    public static class Paper {
        public String id, name;
        public int pass_score;
        public List<Part> parts = new ArrayList<>();
    }

    public static class Part {
        public String name;
        public int minutes;
        public List<Question> questions = new ArrayList<>();
    }

    /** type "2" single choice, "3" multiple choice, "1" true/false; answer = 1-based option numbers ("2", "1,3"). */
    public static class Question {
        public String type, category, text, img, answer;
        public List<String> options = new ArrayList<>();
        public int point;
    }

    /** pay_status "0" unpaid, "1" paid; pay_type "alipay"/"wechat" once chosen; times in epoch seconds. */
    public static class Order {
        public int id;
        public String orders_no, uid, pay_status = "0", pay_type = "", pay_price;
        public long create_time, pay_time;
        public List<String> goods = new ArrayList<>();
    }

    /**
     * One exam of a user (its id is the "exam_id" the app sends). status "0" waiting, "1" started, "2" ended;
     * pass "2" not graded, "1" passed, "0" failed. answers: "partIndex:sheet" -> normalized answer.
     */
    public static class UserExam {
        public int id;
        public String uid, subject, status = "0", pass = "2";
        public int score;
        public long start_time, end_time;
        public Map<String, String> answers = new HashMap<>();
    }
}
