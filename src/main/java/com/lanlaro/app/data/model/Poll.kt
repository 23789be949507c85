package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 投票数据模型。
 *
 * - [allowsMultiple] 是否允许多选
 * - [isAnonymous] 是否匿名
 * - [isClosed] 是否已结束
 * - [myVotes] 当前请求者已投的选项索引列表（无投票为空）
 */
data class Poll(
    @SerializedName("poll_id") val pollId: String = "",
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("creator_id") val creatorId: String = "",
    @SerializedName("question") val question: String = "",
    @SerializedName("options") val options: List<PollOption> = emptyList(),
    @SerializedName("is_anonymous") val isAnonymous: Boolean = false,
    @SerializedName("allows_multiple") val allowsMultiple: Boolean = false,
    @SerializedName("is_closed") val isClosed: Boolean = false,
    @SerializedName("total_voters") val totalVoters: Int = 0,
    @SerializedName("my_votes") val myVotes: List<Int> = emptyList(),
    @SerializedName("created_at") val createdAt: String = "",
    /** 关联的聊天消息 ID；未回传时为 null。 */
    @SerializedName("system_message_id") val systemMessageId: String? = null,
    /** 关联聊天消息的 per-chat 序列号(seq)。 */
    @SerializedName("system_message_seq") val systemMessageSeq: Long? = null,
    /** 关联的系统消息正文(问题文本)。 */
    @SerializedName("system_message_content") val systemMessageContent: String? = null,
    /** 关联的系统消息发送时间。 */
    @SerializedName("system_message_sent_at") val systemMessageSentAt: String? = null
)
