/*
 * The request body for a quiz answer. The fields are private and have only setters, so they are
 * read only by whatever converter serialises the body for LivingRestApi.submitAnswer. The answer
 * nests in three levels: the submission, then one AsBeanX per test question, then that question's
 * AsBean entries, each holding one answer text.
 */
package duia.living.sdk.core.model;

import java.util.List;

/** A viewer's answer to a quiz question, as sent to the question bank. */
public class LivingSubmitAnswer {

    private String deviceId;
    private long time;
    private String examinationId;
    private String questionId;
    private List<AsBeanX> answerList;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAnswerList(List<AsBeanX> answerList) {
        this.answerList = answerList;
    }

    /**
     * Ties one test question's id to the answers the viewer gave to it.
     */
    public static class AsBeanX {
        private String testQuestionId;
        private List<AsBean> userAnswerList;

        public void setTestQuestionId(String testQuestionId) {
            this.testQuestionId = testQuestionId;
        }

        public void setUserAnswerList(List<AsBean> userAnswerList) {
            this.userAnswerList = userAnswerList;
        }

        /**
         * The list type allows one question to carry several AsBean entries, one per answer given.
         */
        public static class AsBean {
            private String userAnswer;

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }
        }
    }
}
