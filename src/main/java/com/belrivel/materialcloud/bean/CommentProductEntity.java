package com.belrivel.materialcloud.bean;

/**
 * 功能：评论时商品展示实体
 */
public class CommentProductEntity extends BaseProductEntity {
    /**
     * 是否评论过  <br>
     * 0：未评论 <br>
     * 1:已评论
     */
    public String is_comment;
    /**
     * number is kept as text, like is_comment.
     */
    public String number;
}
