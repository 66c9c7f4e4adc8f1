/*
 * Stand-in for the Facebook SDK: the result of a share (the id of the post made).
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
