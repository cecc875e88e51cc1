/*
 * Decodes one graded exam: subject, time and ID card, pass flag, scores, question counts, an
 * evaluation text, a list of per-part pass rates and a list of per-category rows. Scores stay
 * strings, while the question counts are ints.
 */
package com.main.edu.project.exameinfo.beans;

import java.util.List;

/**
 * Reply of mobile/exam/evaluate: the graded exam with its totals and one row per category.
 */
public class ExameResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String subject_name;
        /**
         * Epoch seconds as a numeric string.
         */
        private String exam_time;
        private String idcard;
        /**
         * "1" passed, anything else failed.
         */
        private String pass;
        /**
         * Both scores are strings and need parsing before any comparison.
         */
        private String total_score;
        private String paper_score;
        /**
         * These are ints, so total_correct / total_question in integer math gives 0 for 7 of 10. A
         * percentage needs floating division and a guard for 0 questions.
         */
        private int total_question;
        private int total_correct;
        private String evaluate;
        /**
         * Each entry holds only a pass rate, as a string; the list position is the only link to
         * its part.
         */
        private List<PartInfoBean> part_info;
        private List<CategoryInfoBean> category_info;

        public String getSubject_name() {
            return subject_name;
        }

        public String getExam_time() {
            return exam_time;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getPass() {
            return pass;
        }

        public String getTotal_score() {
            return total_score;
        }

        public String getPaper_score() {
            return paper_score;
        }

        public int getTotal_question() {
            return total_question;
        }

        public int getTotal_correct() {
            return total_correct;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public List<PartInfoBean> getPart_info() {
            return part_info;
        }

        public List<CategoryInfoBean> getCategory_info() {
            return category_info;
        }

        public static class PartInfoBean {
            private String part_passrate;

            public String getPart_passrate() {
                return part_passrate;
            }
        }

        /**
         * One row per category: name, two point values as strings, and a diagnose text.
         */
        public static class CategoryInfoBean {
            private String category;
            private String getpoint;
            private String point;
            private String diagnose;

            public String getCategory() {
                return category;
            }

            public String getGetpoint() {
                return getpoint;
            }

            public String getPoint() {
                return point;
            }

            public String getDiagnose() {
                return diagnose;
            }
        }
    }
}
