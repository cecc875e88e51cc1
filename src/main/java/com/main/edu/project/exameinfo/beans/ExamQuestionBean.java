/*
 * Holds an exam-part response as a tree of Serializable beans. The top level carries a status
 * code, a message and one DataBean. DataBean describes the part and holds a UserExamBean and a
 * list of QuestionBean. Each QuestionBean keeps its option strings in result and its stem as a
 * list of QuestionBeanX pieces. The fields are plain storage filled through the setters, and their
 * names mirror the snake_case keys of the sample text kept in stringBuffer. Every nested class
 * implements Serializable, so a single QuestionBean can be put in a Bundle with the lists it holds
 * and read back by the question fragments.
 */
package com.main.edu.project.exameinfo.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取考试题目bean类
 */

public class ExamQuestionBean implements Serializable {

    /**
     * Hard-coded sample response in JSON, shaped like the beans below: code 200, message ok, and a
     * data object whose question array has four entries. In it the type 2 entries are labelled
     * single-choice with three results each, type 3 is labelled multiple-choice with three, and
     * type 1 is labelled true/false with two. Nothing in this class parses it; it is only handed
     * out by getStringBuffer.
     */
    private StringBuffer stringBuffer = new StringBuffer("{\n" +
            "\t\"code\": 200,\n" +
            "\t\"message\": \"ok\",\n" +
            "\t\"data\": {\n" +
            "\t\t\"id\": \"33\",\n" +
            "\t\t\"subject_id\": \"56\",\n" +
            "\t\t\"exam_id\": \"250\",\n" +
            "\t\t\"part_name\": \"操作题\",\n" +
            "\t\t\"part_num\": \"1\",\n" +
            "\t\t\"user_id\": \"578036\",\n" +
            "\t\t\"part_type\": \"2\",\n" +
            "\t\t\"part_time\": \"18000\",\n" +
            "\t\t\"count_down_time\": \"18000\",\n" +
            "\t\t\"start_time\": \"1522214758\",\n" +
            "\t\t\"status\": \"1\",\n" +
            "\t\t\"question\": [{\n" +
            "\t\t\t\"id\": \"1945\",\n" +
            "\t\t\t\"subject_id\": \"56\",\n" +
            "\t\t\t\"exam_id\": \"250\",\n" +
            "\t\t\t\"part_id\": \"33\",\n" +
            "\t\t\t\"user_id\": \"578036\",\n" +
            "\t\t\t\"sheet_id\": \"3\",\n" +
            "\t\t\t\"category\": \"ACAA认证高级商业插画师\",\n" +
            "\t\t\t\"type\": \"2\",\n" +
            "\t\t\t\"question\": \"这是单选题\",\n" +
            "\n" +
            "\t\t\t\"result\": [\"123\", \"456\", \"789aa\"],\n" +
            "\t\t\t\"attachment\": \"\",\n" +
            "\t\t\t\"point\": \"100\",\n" +
            "\t\t\t\"answer\": \"\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"id\": \"1945\",\n" +
            "\t\t\t\"subject_id\": \"56\",\n" +
            "\t\t\t\"exam_id\": \"250\",\n" +
            "\t\t\t\"part_id\": \"33\",\n" +
            "\t\t\t\"user_id\": \"578036\",\n" +
            "\t\t\t\"sheet_id\": \"3\",\n" +
            "\t\t\t\"category\": \"ACAA认证高级商业插画师\",\n" +
            "\t\t\t\"type\": \"2\",\n" +
            "\t\t\t\"question\": \"这是单选题\",\n" +
            "\t\t\t\"result\": [\"aaaaa\", \"bbbbb\", \"789aa\"],\n" +
            "\t\t\t\"attachment\": \"\",\n" +
            "\t\t\t\"point\": \"100\",\n" +
            "\t\t\t\"answer\": \"\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"id\": \"1945\",\n" +
            "\t\t\t\"subject_id\": \"56\",\n" +
            "\t\t\t\"exam_id\": \"250\",\n" +
            "\t\t\t\"part_id\": \"33\",\n" +
            "\t\t\t\"user_id\": \"578036\",\n" +
            "\t\t\t\"sheet_id\": \"3\",\n" +
            "\t\t\t\"category\": \"ACAA认证高级商业插画师\",\n" +
            "\t\t\t\"type\": \"3\",\n" +
            "\t\t\t\"question\": \"这是多选题\",\n" +
            "\t\t\t\"result\": [\"s43s\", \"456\", \"789aa\"],\n" +
            "\t\t\t\"attachment\": \"\",\n" +
            "\t\t\t\"point\": \"100\",\n" +
            "\t\t\t\"answer\": \"\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"id\": \"1945\",\n" +
            "\t\t\t\"subject_id\": \"56\",\n" +
            "\t\t\t\"exam_id\": \"250\",\n" +
            "\t\t\t\"part_id\": \"33\",\n" +
            "\t\t\t\"user_id\": \"578036\",\n" +
            "\t\t\t\"sheet_id\": \"3\",\n" +
            "\t\t\t\"category\": \"ACAA认证高级商业插画师\",\n" +
            "\t\t\t\"type\": \"1\",\n" +
            "\t\t\t\"question\": \"这是判断题\",\n" +
            "\t\t\t\"result\": [\"123\", \"456\"],\n" +
            "\t\t\t\"attachment\": \"\",\n" +
            "\t\t\t\"point\": \"100\",\n" +
            "\t\t\t\"answer\": \"\"\n" +
            "\t\t}]\n" +
            "\t}\n" +
            "}");
    /**
     * Returns the field itself, not a copy, so an append by any caller changes the sample seen by
     * every later caller on this instance.
     */
    public StringBuffer getStringBuffer() {
        return stringBuffer;
    }

    /**
     * Status code of the response; the sample pairs 200 with message ok.
     */
    private int code;
    private String message;
    /**
     * Payload; stays null until setData is called, so callers must check it before reaching the
     * question list.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Describes one exam part and its questions. Ids, part number, type, times and status are held
     * as strings, as they appear quoted in the sample, while start_time is an int.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String subject_id;
        private String exam_id;
        private String user_id;
        private String part_name;
        private String part_num;
        private String part_type;
        private String part_time;
        /**
         * In the sample count_down_time starts equal to part_time.
         */
        private String count_down_time;
        private int start_time;
        private String status;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public String getPart_name() {
            return part_name;
        }

        public void setPart_name(String part_name) {
            this.part_name = part_name;
        }

        public String getPart_num() {
            return part_num;
        }

        public void setPart_num(String part_num) {
            this.part_num = part_num;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPart_type() {
            return part_type;
        }

        public void setPart_type(String part_type) {
            this.part_type = part_type;
        }

        public String getPart_time() {
            return part_time;
        }

        public void setPart_time(String part_time) {
            this.part_time = part_time;
        }

        public String getCount_down_time() {
            return count_down_time;
        }

        public void setCount_down_time(String count_down_time) {
            this.count_down_time = count_down_time;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Null until setUserExam is called; the sample text carries no userExam key.
         */
        private UserExamBean userExam;
        /**
         * The fragments read a single QuestionBean back from the "bean" argument, so each element
         * must stay Serializable together with the lists it holds.
         */
        private List<QuestionBean> question;

        public UserExamBean getUserExam() {
            return userExam;
        }

        public void setUserExam(UserExamBean userExam) {
            this.userExam = userExam;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        /**
         * Links a user to an exam; unlike DataBean, its status is an int rather than a string.
         */
        public static class UserExamBean implements Serializable {
            private String id;
            private String subject_id;
            private String exam_id;
            private String user_id;
            private int status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(String subject_id) {
                this.subject_id = subject_id;
            }

            public String getExam_id() {
                return exam_id;
            }

            public void setExam_id(String exam_id) {
                this.exam_id = exam_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

        }

        /**
         * One question. PostAnswerBean.postData reads its part_id and sheet_id to identify the
         * question when an answer is submitted, and the fragments render its question list as the
         * stem.
         */
        public static class QuestionBean implements Serializable {
            /**
             * Starts as an empty ArrayList rather than null, so getAnswer_type returns a non-null
             * list unless setAnswer_type is given null; each new instance gets its own list.
             */
            private List<String> answer_type = new ArrayList<>();

            public List<String> getAnswer_type() {
                return answer_type;
            }

            public void setAnswer_type(List<String> answer_type) {
                this.answer_type = answer_type;
            }

            private String id;
            private String subject_id;
            private String exam_id;
            private String part_id;
            private String user_id;
            private String sheet_id;
            private String category;
            /**
             * Question kind as a string; in the sample 1, 2 and 3 are labelled true/false,
             * single-choice and multiple-choice.
             */
            private String type;
            private String attachment;
            /**
             * Score of the question as a string, 100 for every sample entry.
             */
            private String point;
            private String answer;
            /**
             * Option strings; the sample has three for each choice question and two for the
             * true/false one.
             */
            private List<String> result;
            /**
             * The stem as ordered pieces. The fragments iterate it directly, so it must be set
             * before a fragment shows this question.
             */
            private List<QuestionBeanX> question;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(String subject_id) {
                this.subject_id = subject_id;
            }

            public String getExam_id() {
                return exam_id;
            }

            public void setExam_id(String exam_id) {
                this.exam_id = exam_id;
            }

            public String getPart_id() {
                return part_id;
            }

            public void setPart_id(String part_id) {
                this.part_id = part_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getSheet_id() {
                return sheet_id;
            }

            public void setSheet_id(String sheet_id) {
                this.sheet_id = sheet_id;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAttachment() {
                return attachment;
            }

            public void setAttachment(String attachment) {
                this.attachment = attachment;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public List<String> getResult() {
                return result;
            }

            public void setResult(List<String> result) {
                this.result = result;
            }

            public List<QuestionBeanX> getQuestion() {
                return question;
            }

            public void setQuestion(List<QuestionBeanX> question) {
                this.question = question;
            }

            /**
             * One piece of a question stem. When type is "text", content is shown as the text
             * itself; for any other type, content is passed to ImageLoader.loadImage as the image
             * to load.
             */
            public static class QuestionBeanX implements Serializable {
                private String type;
                private String content;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
