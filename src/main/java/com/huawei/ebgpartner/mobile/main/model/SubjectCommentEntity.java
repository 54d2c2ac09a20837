/*
 * Holds one page of comments: the top object wraps a ResultBean with a total count and a list of
 * ResultBean1 comments, and each comment may hold a ChildrenBean whose list carries ResultBean2
 * replies. Comments and replies both extend CommentBean, so code that reads the id, text, author
 * and date works at either level. Unlike the other parsed beans, CommentBean and ChildrenBean have
 * setters, so callers can build or replace a comment or its replies locally.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 专题评论（由Gson解析）：result.result 为评论列表，每条评论的 children.result 为回复
 */
public class SubjectCommentEntity extends BaseModelEntity {
    private static final long serialVersionUID = 5031946227138851049L;

    private String status;

    private String msg;

    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * 一条评论或回复的字段（评论与回复相同）
     */
    public static class CommentBean extends BaseModelEntity {
        private static final long serialVersionUID = 2417770384716238571L;

        private String commentId;
        /**
         * Kept as a plain string like commentId; nothing in these types links it to another
         * comment object.
         */
        private String commentTo;
        private String content;
        private String createDate;
        private String userId;
        private String w3Account;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getCommentTo() {
            return commentTo;
        }

        public void setCommentTo(String commentTo) {
            this.commentTo = commentTo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getW3Account() {
            return w3Account;
        }

        public void setW3Account(String w3Account) {
            this.w3Account = w3Account;
        }
    }

    public static class ResultBean extends BaseModelEntity {
        private static final long serialVersionUID = 6904823174471005235L;

        /**
         * An int read separately from the list, so it need not equal result.size(); it stays 0
         * when the key is missing.
         */
        private int total;

        /**
         * Null when absent; each element is one top-level comment with its own optional replies.
         */
        private List<ResultBean1> result;

        public int getTotal() {
            return total;
        }

        public List<ResultBean1> getResult() {
            return result;
        }

        public static class ResultBean1 extends CommentBean {
            private static final long serialVersionUID = 1277400163317270582L;

            /**
             * Null when a comment has no children key; setChildren lets a caller attach or swap
             * the whole reply block.
             */
            private ChildrenBean children;

            /**
             * 是否已展开全部回复（界面状态，不来自服务器）
             */
            public transient boolean isShowAll;

            /**
             * Returns the live object, so changes made through it show up in this comment.
             */
            public ChildrenBean getChildren() {
                return children;
            }

            public void setChildren(ChildrenBean children) {
                this.children = children;
            }

            public static class ChildrenBean extends BaseModelEntity {
                private static final long serialVersionUID = 3586627416030829473L;

                /**
                 * Null when absent; setResult replaces the whole list rather than appending to it.
                 */
                private List<ResultBean2> result;

                public List<ResultBean2> getResult() {
                    return result;
                }

                public void setResult(List<ResultBean2> result) {
                    this.result = result;
                }

                /**
                 * Adds nothing to CommentBean; it gives the reply list its own element type while
                 * sharing every field with a comment.
                 */
                public static class ResultBean2 extends CommentBean {
                    private static final long serialVersionUID = 8813645017728650114L;
                }
            }
        }
    }
}
