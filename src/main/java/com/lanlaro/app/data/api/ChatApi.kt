/*
 * Declares the app's REST calls as a Retrofit interface: each suspend function maps one HTTP
 * method and relative path to a typed request and a typed reply. Retrofit builds the
 * implementation at runtime, and every method returns a Response around an ApiWrapper. HTTP error
 * statuses therefore come back as a Response with isSuccessful false rather than as exceptions,
 * while I/O failures are thrown to the calling coroutine. Paths have no leading slash, so Retrofit
 * resolves them against the base URL, which must end in "/". Lists page with a before, after or
 * cursor value, or with limit and offset, and the key-management calls pass raw Gson JsonObject
 * bodies instead of model classes.
 */
package com.lanlaro.app.data.api

import com.google.gson.JsonObject
import com.lanlaro.app.data.model.AddBannedWordRequest
import com.lanlaro.app.data.model.AddBannedWordsData
import com.lanlaro.app.data.model.AddContactRequest
import com.lanlaro.app.data.model.AddMemberRequest
import com.lanlaro.app.data.model.AddStickerRequest
import com.lanlaro.app.data.model.AdminLogData
import com.lanlaro.app.data.model.ApiWrapper
import com.lanlaro.app.data.model.BanUserRequest
import com.lanlaro.app.data.model.BannedWordsData
import com.lanlaro.app.data.model.BansListData
import com.lanlaro.app.data.model.BlockUserRequest
import com.lanlaro.app.data.model.BlockedUsersData
import com.lanlaro.app.data.model.BulkDeleteRequest
import com.lanlaro.app.data.model.BulkDeleteResponseData
import com.lanlaro.app.data.model.BulkForwardRequest
import com.lanlaro.app.data.model.BulkForwardResponseData
import com.lanlaro.app.data.model.CallAnswerRequest
import com.lanlaro.app.data.model.CallAnswerResponse
import com.lanlaro.app.data.model.CallEndRequest
import com.lanlaro.app.data.model.CallEndResponse
import com.lanlaro.app.data.model.CallHistoryData
import com.lanlaro.app.data.model.CallInitiateRequest
import com.lanlaro.app.data.model.CallInitiateResponse
import com.lanlaro.app.data.model.CallRoomData
import com.lanlaro.app.data.model.ChangeMemberRoleRequest
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.ChannelSubscribersData
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ChatFolder
import com.lanlaro.app.data.model.ChatFoldersData
import com.lanlaro.app.data.model.ChatsResponseData
import com.lanlaro.app.data.model.CheckVerificationData
import com.lanlaro.app.data.model.Comment
import com.lanlaro.app.data.model.CommentsResponseData
import com.lanlaro.app.data.model.CompleteUploadRequest
import com.lanlaro.app.data.model.ContactsData
import com.lanlaro.app.data.model.CreateCallRoomRequest
import com.lanlaro.app.data.model.CreateChannelRequest
import com.lanlaro.app.data.model.CreateChatRequest
import com.lanlaro.app.data.model.CreateCommentRequest
import com.lanlaro.app.data.model.CreateFolderRequest
import com.lanlaro.app.data.model.CreatePollRequest
import com.lanlaro.app.data.model.CreateStickerPackRequest
import com.lanlaro.app.data.model.CreateTopicRequest
import com.lanlaro.app.data.model.CreditsBalance
import com.lanlaro.app.data.model.CreditsTransactionsData
import com.lanlaro.app.data.model.CustomEmojiPack
import com.lanlaro.app.data.model.CustomEmojiPacksData
import com.lanlaro.app.data.model.Device
import com.lanlaro.app.data.model.DevicesData
import com.lanlaro.app.data.model.DiscoverChannelsData
import com.lanlaro.app.data.model.DiscoverChatsData
import com.lanlaro.app.data.model.DraftInfo
import com.lanlaro.app.data.model.EditHistoryData
import com.lanlaro.app.data.model.EditMessageRequest
import com.lanlaro.app.data.model.EditMessageResponseData
import com.lanlaro.app.data.model.EventsResponseData
import com.lanlaro.app.data.model.FingerprintData
import com.lanlaro.app.data.model.FolderChatsRequest
import com.lanlaro.app.data.model.FolderChatsResponseData
import com.lanlaro.app.data.model.ForwardMessageRequest
import com.lanlaro.app.data.model.ForwardResponseData
import com.lanlaro.app.data.model.FrameKeyRecord
import com.lanlaro.app.data.model.FrameKeysData
import com.lanlaro.app.data.model.GifSearchData
import com.lanlaro.app.data.model.GroupMembersData
import com.lanlaro.app.data.model.GroupPermissionsData
import com.lanlaro.app.data.model.GroupSettingsRequest
import com.lanlaro.app.data.model.GroupStatsData
import com.lanlaro.app.data.model.IceCandidateRequest
import com.lanlaro.app.data.model.IceServersData
import com.lanlaro.app.data.model.InitUploadData
import com.lanlaro.app.data.model.InitUploadRequest
import com.lanlaro.app.data.model.InstalledPacksData
import com.lanlaro.app.data.model.InviteLinkData
import com.lanlaro.app.data.model.JoinByLinkData
import com.lanlaro.app.data.model.JoinRequestsData
import com.lanlaro.app.data.model.LeaveRoomResponse
import com.lanlaro.app.data.model.ListVerifiedData
import com.lanlaro.app.data.model.MediaResponseData
import com.lanlaro.app.data.model.MemberPermissionsData
import com.lanlaro.app.data.model.MessageReadersData
import com.lanlaro.app.data.model.MessageSearchData
import com.lanlaro.app.data.model.MessagesResponseData
import com.lanlaro.app.data.model.MuteChatRequest
import com.lanlaro.app.data.model.MyStatusesData
import com.lanlaro.app.data.model.PinMessageRequest
import com.lanlaro.app.data.model.PinnedMessagesData
import com.lanlaro.app.data.model.Poll
import com.lanlaro.app.data.model.PollsListData
import com.lanlaro.app.data.model.PostStatusRequest
import com.lanlaro.app.data.model.PrivacySettingsData
import com.lanlaro.app.data.model.ReactionRequest
import com.lanlaro.app.data.model.ReactionsResponseData
import com.lanlaro.app.data.model.RecentStickersData
import com.lanlaro.app.data.model.RegisterDeviceRequest
import com.lanlaro.app.data.model.RenegotiateAnswerRequest
import com.lanlaro.app.data.model.RenegotiateOfferRequest
import com.lanlaro.app.data.model.ReportRequest
import com.lanlaro.app.data.model.ResolveResult
import com.lanlaro.app.data.model.RoomTokenData
import com.lanlaro.app.data.model.SaveDraftRequest
import com.lanlaro.app.data.model.SaveMessageResponseData
import com.lanlaro.app.data.model.SavedMessagesData
import com.lanlaro.app.data.model.ScheduledMessagesData
import com.lanlaro.app.data.model.SealedMessageResponseData
import com.lanlaro.app.data.model.SendAlbumResponseData
import com.lanlaro.app.data.model.SendFrameKeyRequest
import com.lanlaro.app.data.model.SendMessageRequest
import com.lanlaro.app.data.model.SendMessageResponseData
import com.lanlaro.app.data.model.SessionsData
import com.lanlaro.app.data.model.StatusUsersData
import com.lanlaro.app.data.model.StatusViewResponse
import com.lanlaro.app.data.model.Sticker
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.data.model.StickerPacksData
import com.lanlaro.app.data.model.StorageStats
import com.lanlaro.app.data.model.SubscribeResponseData
import com.lanlaro.app.data.model.SyncResponseData
import com.lanlaro.app.data.model.TerminateAllSessionsData
import com.lanlaro.app.data.model.ThreadRepliesData
import com.lanlaro.app.data.model.Topic
import com.lanlaro.app.data.model.TopicCloseRequest
import com.lanlaro.app.data.model.TopicPinRequest
import com.lanlaro.app.data.model.TopicsResponseData
import com.lanlaro.app.data.model.UnifiedSearchData
import com.lanlaro.app.data.model.UnsaveMessageResponseData
import com.lanlaro.app.data.model.UpdateDeviceRequest
import com.lanlaro.app.data.model.UpdateFolderRequest
import com.lanlaro.app.data.model.UpdateLocationRequest
import com.lanlaro.app.data.model.UpdateLocationResponseData
import com.lanlaro.app.data.model.UpdateScheduledRequest
import com.lanlaro.app.data.model.UpdateTopicRequest
import com.lanlaro.app.data.model.UploadedFileData
import com.lanlaro.app.data.model.UrlPreview
import com.lanlaro.app.data.model.UserData
import com.lanlaro.app.data.model.UserSettingsData
import com.lanlaro.app.data.model.UserStatus
import com.lanlaro.app.data.model.UsersSearchData
import com.lanlaro.app.data.model.VerifyContactData
import com.lanlaro.app.data.model.VerifyContactRequest
import com.lanlaro.app.data.model.VotePollRequest
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * REST API interface using Retrofit.
 */
interface ChatApi {

    // ═══════════════════════════════════════════════════════
    // CHAT LIST
    // ═══════════════════════════════════════════════════════

    @GET("chats")
    suspend fun getChats(): Response<ApiWrapper<ChatsResponseData>>

    /**
     * Creates a chat from the CreateChatRequest body and answers with the resulting Chat, the same
     * model that getChat and getSelfChat return.
     */
    @POST("chats")
    suspend fun createChat(@Body request: CreateChatRequest): Response<ApiWrapper<Chat>>

    @GET("chats/{chatId}")
    suspend fun getChat(@Path("chatId") chatId: String): Response<ApiWrapper<Chat>>

    /**
     * The reply is typed ApiWrapper<Any>, so its payload is not mapped to a model; callers learn
     * the outcome from the HTTP status and the wrapper fields.
     */
    @DELETE("chats/{chatId}")
    suspend fun deleteChat(@Path("chatId") chatId: String): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // MESSAGES
    // ═══════════════════════════════════════════════════════

    @GET("chats/{chatId}/messages")
    suspend fun getMessages(
        @Path("chatId") chatId: String,
        @Query("before") before: String? = null,
        @Query("limit") limit: Int = 50,
        @Query("topic_id") topicId: String? = null,
        @Query("device_id") deviceId: String? = null
    ): Response<ApiWrapper<MessagesResponseData>>

    /**
     * sendAlbum posts the same SendMessageRequest to this same route; the two methods differ only
     * in how the reply is decoded (SendMessageResponseData here, SendAlbumResponseData there).
     */
    @POST("chats/{chatId}/messages")
    suspend fun sendMessage(
        @Path("chatId") chatId: String,
        @Body request: SendMessageRequest
    ): Response<ApiWrapper<SendMessageResponseData>>

    @GET("chats/{chatId}/messages/search")
    suspend fun searchChatMessages(
        @Path("chatId") chatId: String,
        @Query("q") query: String,
        @Query("limit") limit: Int = 20,
        @Query("before") before: String? = null,
        @Query("topic_id") topicId: String? = null
    ): Response<ApiWrapper<MessagesResponseData>>

    /**
     * Searches across chats instead of within one, with a smaller default limit of 5, and decodes
     * into MessageSearchData rather than MessagesResponseData.
     */
    @GET("messages/search")
    suspend fun searchMessages(
        @Query("q") query: String,
        @Query("limit") limit: Int = 5
    ): Response<ApiWrapper<MessageSearchData>>

    /**
     * Carries its id list in the request body, which is why it is a POST to a collection route and
     * not a DELETE on a single message.
     */
    @POST("messages/bulk-delete")
    suspend fun bulkDeleteMessages(
        @Body request: BulkDeleteRequest
    ): Response<ApiWrapper<BulkDeleteResponseData>>

    /**
     * The batch form of forwardMessage: many messages go in one request body instead of one call
     * per message id.
     */
    @POST("messages/bulk-forward")
    suspend fun bulkForwardMessages(
        @Body request: BulkForwardRequest
    ): Response<ApiWrapper<BulkForwardResponseData>>

    /**
     * Uses PATCH on the message resource; the reply type EditMessageResponseData is distinct from
     * the sent-message types.
     */
    @PATCH("messages/{messageId}")
    suspend fun editMessage(
        @Path("messageId") messageId: String,
        @Body request: EditMessageRequest
    ): Response<ApiWrapper<EditMessageResponseData>>

    /**
     * Uses the same messages/{messageId} path as editMessage; the HTTP method alone decides
     * between editing and deleting.
     */
    @DELETE("messages/{messageId}")
    suspend fun deleteMessage(
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Read-only companion to editMessage, keyed by the same message id.
     */
    @GET("messages/{messageId}/edit-history")
    suspend fun getEditHistory(
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<EditHistoryData>>

    /**
     * Forwards a single message; the destination travels in ForwardMessageRequest, not in the
     * path.
     */
    @POST("messages/{messageId}/forward")
    suspend fun forwardMessage(
        @Path("messageId") messageId: String,
        @Body request: ForwardMessageRequest
    ): Response<ApiWrapper<ForwardResponseData>>

    /**
     * The emoji travels in the body here, and the reply decodes into the same
     * ReactionsResponseData type that getReactions returns.
     */
    @POST("messages/{messageId}/reactions")
    suspend fun addReaction(
        @Path("messageId") messageId: String,
        @Body request: ReactionRequest
    ): Response<ApiWrapper<ReactionsResponseData>>

    /**
     * Unlike addReaction, the emoji is a path segment here, so Retrofit sends it as
     * percent-encoded UTF-8; a multi-codepoint emoji is encoded as a whole into the one segment.
     */
    @DELETE("messages/{messageId}/reactions/{emoji}")
    suspend fun removeReaction(
        @Path("messageId") messageId: String,
        @Path("emoji") emoji: String
    ): Response<ApiWrapper<Any>>

    /**
     * Returns the same ReactionsResponseData type that addReaction decodes.
     */
    @GET("messages/{messageId}/reactions")
    suspend fun getReactions(
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<ReactionsResponseData>>

    /**
     * Lists the readers of one message, keyed by message id rather than chat id.
     */
    @GET("messages/{messageId}/readers")
    suspend fun getMessageReaders(
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<MessageReadersData>>

    /**
     * Thread paging accepts both before and after; when both are null only limit=50 is sent.
     */
    @GET("messages/{messageId}/replies")
    suspend fun getMessageReplies(
        @Path("messageId") messageId: String,
        @Query("limit") limit: Int = 50,
        @Query("before") before: String? = null,
        @Query("after") after: String? = null
    ): Response<ApiWrapper<ThreadRepliesData>>

    /**
     * Pins are listed per chat; pinMessage and unpinMessage change the same chats/{chatId}/pins
     * collection.
     */
    @GET("chats/{chatId}/pins")
    suspend fun getPinnedMessages(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<PinnedMessagesData>>

    /**
     * The message to pin travels in PinMessageRequest, while unpinMessage names it in the path.
     */
    @POST("chats/{chatId}/pins")
    suspend fun pinMessage(
        @Path("chatId") chatId: String,
        @Body request: PinMessageRequest
    ): Response<ApiWrapper<Any>>

    /**
     * Differs from unpinChat, which uses the singular chats/{chatId}/pin route and acts on the
     * chat itself, not on a message inside it.
     */
    @DELETE("chats/{chatId}/pins/{messageId}")
    suspend fun unpinMessage(
        @Path("chatId") chatId: String,
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Updates the location data of a message that already exists, using PATCH on a sub-resource of
     * that message.
     */
    @PATCH("messages/{messageId}/location")
    suspend fun updateMessageLocation(
        @Path("messageId") messageId: String,
        @Body request: UpdateLocationRequest
    ): Response<ApiWrapper<UpdateLocationResponseData>>

    // ═══════════════════════════════════════════════════════
    // CHATS
    // ═══════════════════════════════════════════════════════

    @DELETE("chats/{chatId}/history")
    suspend fun clearChatHistory(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    @POST("chats/{chatId}/deliver")
    suspend fun markChatDelivered(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Same shape as markChatDelivered: a bodiless POST where the path alone names the chat.
     */
    @POST("chats/{chatId}/read")
    suspend fun markChatRead(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Bodiless POST; the reply payload is left untyped, so callers can act on the HTTP status
     * only.
     */
    @POST("chats/{chatId}/typing")
    suspend fun sendTyping(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // SYNC
    // ═══════════════════════════════════════════════════════

    @GET("sync")
    suspend fun getSync(
        @Query("since_seq") sinceSeq: Long,
        @Query("limit") limit: Int = 500
    ): Response<ApiWrapper<SyncResponseData>>

    /** The event feed that EventsApi.pollEvents also reads, with a numeric cursor. */
    @GET("events/poll")
    suspend fun getEvents(
        @Query("last_event_id") lastEventId: Long
    ): Response<ApiWrapper<EventsResponseData>>

    // ═══════════════════════════════════════════════════════
    // USERS
    // ═══════════════════════════════════════════════════════

    @GET("users/{userId}")
    suspend fun getUserById(
        @Path("userId") userId: String
    ): Response<ApiWrapper<UserData>>

    /**
     * Searches users with a query and a limit that defaults to 20; both parameters are always sent
     * because neither is nullable.
     */
    @GET("users/search")
    suspend fun searchUsers(
        @Query("q") query: String,
        @Query("limit") limit: Int = 20
    ): Response<ApiWrapper<UsersSearchData>>

    // ═══════════════════════════════════════════════════════
    // UPLOADS
    // ═══════════════════════════════════════════════════════

    @POST("uploads/init")
    suspend fun initUpload(
        @Body request: InitUploadRequest
    ): Response<ApiWrapper<InitUploadData>>

    /**
     * Second half of the chunked-upload flow begun by initUpload; it resolves to the same
     * UploadedFileData type that the multipart uploads below return.
     */
    @POST("uploads/{sessionId}/complete")
    suspend fun completeUpload(
        @Path("sessionId") sessionId: String,
        @Body request: CompleteUploadRequest
    ): Response<ApiWrapper<UploadedFileData>>

    // ═══════════════════════════════════════════════════════
    // CALLS
    // ═══════════════════════════════════════════════════════

    @POST("calls/initiate")
    suspend fun initiateCall(
        @Body request: CallInitiateRequest
    ): Response<ApiWrapper<CallInitiateResponse>>

    /**
     * Answers the call named in the path; the CallAnswerRequest body carries the client's side of
     * the answer.
     */
    @POST("calls/{callId}/answer")
    suspend fun answerCall(
        @Path("callId") callId: String,
        @Body request: CallAnswerRequest
    ): Response<ApiWrapper<CallAnswerResponse>>

    /**
     * Ends the call named in the path and decodes the outcome into CallEndResponse.
     */
    @POST("calls/{callId}/end")
    suspend fun endCall(
        @Path("callId") callId: String,
        @Body request: CallEndRequest
    ): Response<ApiWrapper<CallEndResponse>>

    /**
     * Every filter is optional. getCallHistory(status = "missed") sends limit=50&status=missed and
     * omits before and type.
     */
    @GET("calls")
    suspend fun getCallHistory(
        @Query("limit") limit: Int = 50,
        @Query("before") before: String? = null,
        @Query("status") status: String? = null,
        @Query("type") type: String? = null
    ): Response<ApiWrapper<CallHistoryData>>

    /**
     * Takes no arguments; callers fetch this list of ICE servers before they set up a peer
     * connection.
     */
    @GET("calls/ice-servers")
    suspend fun getIceServers(): Response<ApiWrapper<IceServersData>>

    /**
     * Each call posts one IceCandidateRequest, so trickled candidates become one request apiece.
     */
    @POST("calls/{callId}/ice-candidate")
    suspend fun sendIceCandidate(
        @Path("callId") callId: String,
        @Body request: IceCandidateRequest
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // CALL ROOMS
    // ═══════════════════════════════════════════════════════

    @POST("calls/room")
    suspend fun createCallRoom(
        @Body request: CreateCallRoomRequest
    ): Response<ApiWrapper<CallRoomData>>

    /**
     * Reads the same CallRoomData type that createCallRoom returns, so a room can be fetched again
     * by id.
     */
    @GET("calls/room/{roomId}")
    suspend fun getRoomInfo(
        @Path("roomId") roomId: String
    ): Response<ApiWrapper<CallRoomData>>

    /**
     * Gets the token for the room named in the path, as a separate request from getRoomInfo.
     */
    @GET("calls/room/{roomId}/token")
    suspend fun getRoomToken(
        @Path("roomId") roomId: String
    ): Response<ApiWrapper<RoomTokenData>>

    /**
     * POST rather than DELETE; the reply is a typed LeaveRoomResponse and not an untyped payload.
     */
    @POST("calls/room/{roomId}/leave")
    suspend fun leaveCallRoom(
        @Path("roomId") roomId: String
    ): Response<ApiWrapper<LeaveRoomResponse>>

    /**
     * Posts one frame key for the room and answers with the stored FrameKeyRecord.
     */
    @POST("calls/room/{roomId}/key")
    suspend fun sendFrameKey(
        @Path("roomId") roomId: String,
        @Body request: SendFrameKeyRequest
    ): Response<ApiWrapper<FrameKeyRecord>>

    /**
     * Returns every frame key the server holds for the room, as FrameKeysData.
     */
    @GET("calls/room/{roomId}/keys")
    suspend fun getFrameKeys(
        @Path("roomId") roomId: String
    ): Response<ApiWrapper<FrameKeysData>>

    /**
     * The offer side of renegotiation for an existing call; sendRenegotiateAnswer carries the
     * reply on its own route.
     */
    @POST("calls/{callId}/renegotiate")
    suspend fun sendRenegotiateOffer(
        @Path("callId") callId: String,
        @Body request: RenegotiateOfferRequest
    ): Response<ApiWrapper<Any>>

    /**
     * The answer side of renegotiation, posted to a separate route from the offer.
     */
    @POST("calls/{callId}/renegotiate-answer")
    suspend fun sendRenegotiateAnswer(
        @Path("callId") callId: String,
        @Body request: RenegotiateAnswerRequest
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // FILES
    // ═══════════════════════════════════════════════════════

    @Multipart
    @POST("files")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part
    ): Response<ApiWrapper<UploadedFileData>>

    @Multipart
    @POST("files")
    suspend fun uploadFileViewOnce(
        @Part file: MultipartBody.Part,
        @Part("view_once") viewOnce: Int
    ): Response<ApiWrapper<UploadedFileData>>

    /**
     * A null viewOnce is skipped by Retrofit, so the request then carries only the file and the
     * encrypted part.
     */
    @Multipart
    @POST("files")
    suspend fun uploadFileEncrypted(
        @Part file: MultipartBody.Part,
        @Part("encrypted") encrypted: Int,
        @Part("view_once") viewOnce: Int?
    ): Response<ApiWrapper<UploadedFileData>>

    /**
     * duration and waveform go out as extra form parts next to the file, each converted to a part
     * body by the registered converter.
     */
    @Multipart
    @POST("files")
    suspend fun uploadVoiceFile(
        @Part file: MultipartBody.Part,
        @Part("duration") duration: Float,
        @Part("waveform") waveform: String
    ): Response<ApiWrapper<UploadedFileData>>

    /**
     * The voice-upload variant that adds the encrypted flag as a fourth part.
     */
    @Multipart
    @POST("files")
    suspend fun uploadVoiceFileEncrypted(
        @Part file: MultipartBody.Part,
        @Part("duration") duration: Float,
        @Part("waveform") waveform: String,
        @Part("encrypted") encrypted: Int
    ): Response<ApiWrapper<UploadedFileData>>

    // ═══════════════════════════════════════════════════════
    // ALBUMS (Send multiple media as one message)
    // ═══════════════════════════════════════════════════════

    @POST("chats/{chatId}/messages")
    suspend fun sendAlbum(
        @Path("chatId") chatId: String,
        @Body request: SendMessageRequest
    ): Response<ApiWrapper<SendAlbumResponseData>>

    // ═══════════════════════════════════════════════════════
    // POLLS
    // ═══════════════════════════════════════════════════════

    @POST("chats/{chatId}/polls")
    suspend fun createPoll(
        @Path("chatId") chatId: String,
        @Body request: CreatePollRequest
    ): Response<ApiWrapper<Poll>>

    /**
     * Lists a chat's polls; single polls are read by their own id through getPoll.
     */
    @GET("chats/{chatId}/polls")
    suspend fun listPolls(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<PollsListData>>

    /**
     * Polls are addressed by poll id alone once created, not under their chat.
     */
    @GET("polls/{pollId}")
    suspend fun getPoll(
        @Path("pollId") pollId: String
    ): Response<ApiWrapper<Poll>>

    /**
     * Answers with the whole updated Poll instead of a bare acknowledgement.
     */
    @POST("polls/{pollId}/vote")
    suspend fun voteOnPoll(
        @Path("pollId") pollId: String,
        @Body request: VotePollRequest
    ): Response<ApiWrapper<Poll>>

    /**
     * Also returns the updated Poll, using the same type as voteOnPoll.
     */
    @POST("polls/{pollId}/close")
    suspend fun closePoll(
        @Path("pollId") pollId: String
    ): Response<ApiWrapper<Poll>>

    /**
     * Deletion returns an untyped payload, unlike the other poll calls.
     */
    @DELETE("polls/{pollId}")
    suspend fun deletePoll(
        @Path("pollId") pollId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // CUSTOM EMOJI PACKS
    // ═══════════════════════════════════════════════════════

    @GET("custom-emoji/packs")
    suspend fun getCustomEmojiPacks(): Response<ApiWrapper<CustomEmojiPacksData>>

    /**
     * Fetches one pack by id, where getCustomEmojiPacks returns the list.
     */
    @GET("custom-emoji/packs/{packId}")
    suspend fun getCustomEmojiPack(
        @Path("packId") packId: String
    ): Response<ApiWrapper<CustomEmojiPack>>

    // ═══════════════════════════════════════════════════════
    // GIF SEARCH
    // ═══════════════════════════════════════════════════════

    @GET("gifs/trending")
    suspend fun getTrendingGifs(
        @Query("limit") limit: Int = 20
    ): Response<ApiWrapper<GifSearchData>>

    /**
     * Shares GifSearchData with getTrendingGifs; only the required query differs.
     */
    @GET("gifs/search")
    suspend fun searchGifs(
        @Query("q") query: String,
        @Query("limit") limit: Int = 20
    ): Response<ApiWrapper<GifSearchData>>

    // ═══════════════════════════════════════════════════════
    // CONTACTS
    // ═══════════════════════════════════════════════════════

    @GET("contacts")
    suspend fun getContacts(): Response<ApiWrapper<ContactsData>>

    /**
     * The contact to add travels in AddContactRequest.
     */
    @POST("contacts")
    suspend fun addContact(
        @Body request: AddContactRequest
    ): Response<ApiWrapper<Any>>

    /**
     * Removes the contact by user id, so no body is needed.
     */
    @DELETE("contacts/{userId}")
    suspend fun removeContact(
        @Path("userId") userId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // BLOCKED USERS
    // ═══════════════════════════════════════════════════════

    @GET("blocked")
    suspend fun getBlockedUsers(): Response<ApiWrapper<BlockedUsersData>>

    /**
     * Blocking sends a body, while unblockUser names the user in the path.
     */
    @POST("blocked")
    suspend fun blockUser(
        @Body request: BlockUserRequest
    ): Response<ApiWrapper<Any>>

    /**
     * Mirrors blockUser on the same blocked collection, using DELETE.
     */
    @DELETE("blocked/{userId}")
    suspend fun unblockUser(
        @Path("userId") userId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // REPORTS
    // ═══════════════════════════════════════════════════════

    @POST("reports")
    suspend fun reportUser(
        @Body request: ReportRequest
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // USER SETTINGS
    // ═══════════════════════════════════════════════════════

    @GET("settings")
    suspend fun getUserSettings(): Response<ApiWrapper<UserSettingsData>>

    @PATCH("settings")
    suspend fun updateUserSettings(
        @Body settings: Map<String, @JvmSuppressWildcards Any>
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // SAVED MESSAGES
    // ═══════════════════════════════════════════════════════

    @GET("chats/self")
    suspend fun getSelfChat(): Response<ApiWrapper<Chat>>

    /**
     * Pages saved messages backwards from the before cursor, 50 at a time by default.
     */
    @GET("saved-messages")
    suspend fun getSavedMessages(
        @Query("limit") limit: Int = 50,
        @Query("before") before: String? = null
    ): Response<ApiWrapper<SavedMessagesData>>

    /**
     * saveMessage and unsaveMessage share one path; POST saves and DELETE unsaves, each with its
     * own reply type.
     */
    @POST("messages/{messageId}/save")
    suspend fun saveMessage(
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<SaveMessageResponseData>>

    /**
     * The DELETE half of the save toggle on messages/{messageId}/save.
     */
    @DELETE("messages/{messageId}/save")
    suspend fun unsaveMessage(
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<UnsaveMessageResponseData>>

    // ═══════════════════════════════════════════════════════
    // CHAT FOLDERS
    // ═══════════════════════════════════════════════════════

    @GET("chat-folders")
    suspend fun listFolders(): Response<ApiWrapper<ChatFoldersData>>

    /**
     * Answers with the created ChatFolder.
     */
    @POST("chat-folders")
    suspend fun createFolder(
        @Body request: CreateFolderRequest
    ): Response<ApiWrapper<ChatFolder>>

    /**
     * Uses PUT, where the other update calls in this interface use PATCH; it answers with the
     * ChatFolder after the change.
     */
    @PUT("chat-folders/{folderId}")
    suspend fun updateFolder(
        @Path("folderId") folderId: String,
        @Body request: UpdateFolderRequest
    ): Response<ApiWrapper<ChatFolder>>

    /**
     * Deletes the folder named in the path.
     */
    @DELETE("chat-folders/{folderId}")
    suspend fun deleteFolder(
        @Path("folderId") folderId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Adds the chat ids in FolderChatsRequest to the folder; removeChatsFromFolder sends the same
     * body shape.
     */
    @POST("chat-folders/{folderId}/chats")
    suspend fun addChatsToFolder(
        @Path("folderId") folderId: String,
        @Body request: FolderChatsRequest
    ): Response<ApiWrapper<FolderChatsResponseData>>

    @HTTP(method = "DELETE", path = "chat-folders/{folderId}/chats", hasBody = true)
    suspend fun removeChatsFromFolder(
        @Path("folderId") folderId: String,
        @Body request: FolderChatsRequest
    ): Response<ApiWrapper<FolderChatsResponseData>>

    // ═══════════════════════════════════════════════════════
    // CHAT CONTROLS (Mute / Pin / Archive)
    // ═══════════════════════════════════════════════════════

    @POST("chats/{chatId}/mute")
    suspend fun muteChat(
        @Path("chatId") chatId: String,
        @Body request: MuteChatRequest
    ): Response<ApiWrapper<Any>>

    /**
     * POST on chats/{chatId}/mute mutes and DELETE unmutes; only muting carries a body.
     */
    @DELETE("chats/{chatId}/mute")
    suspend fun unmuteChat(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Pins the chat itself in the list. This is the singular pin route, not the pins collection
     * used for messages.
     */
    @POST("chats/{chatId}/pin")
    suspend fun pinChat(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    /**
     * DELETE counterpart of pinChat on the same path.
     */
    @DELETE("chats/{chatId}/pin")
    suspend fun unpinChat(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Archive and unarchive share one path; the HTTP method picks the direction.
     */
    @POST("chats/{chatId}/archive")
    suspend fun archiveChat(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    /**
     * DELETE counterpart of archiveChat.
     */
    @DELETE("chats/{chatId}/archive")
    suspend fun unarchiveChat(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // GROUPS
    // ═══════════════════════════════════════════════════════

    @POST("chats/{chatId}/members")
    suspend fun addGroupMember(
        @Path("chatId") chatId: String,
        @Body request: AddMemberRequest
    ): Response<ApiWrapper<Any>>

    /**
     * The same members collection that addGroupMember posts to, read with GET.
     */
    @GET("chats/{chatId}/members")
    suspend fun getGroupMembers(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<GroupMembersData>>

    /**
     * Offset paging. getAdminLog(id, offset = 50) returns entries 51 to 100 under the default
     * limit of 50.
     */
    @GET("chats/{chatId}/admin-log")
    suspend fun getAdminLog(
        @Path("chatId") chatId: String,
        @Query("limit") limit: Int = 50,
        @Query("offset") offset: Int = 0
    ): Response<ApiWrapper<AdminLogData>>

    /**
     * A banned word is removed by its id in the path, not by its text.
     */
    @DELETE("chats/{chatId}/banned-words/{wordId}")
    suspend fun removeBannedWord(
        @Path("chatId") chatId: String,
        @Path("wordId") wordId: String
    ): Response<ApiWrapper<Any>>

    /**
     * The reply type is the plural AddBannedWordsData, not a single entry.
     */
    @POST("chats/{chatId}/banned-words")
    suspend fun addBannedWord(
        @Path("chatId") chatId: String,
        @Body request: AddBannedWordRequest
    ): Response<ApiWrapper<AddBannedWordsData>>

    /**
     * Lists the chat's banned words.
     */
    @GET("chats/{chatId}/banned-words")
    suspend fun getBannedWords(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<BannedWordsData>>

    /**
     * Offset-paged like getAdminLog, with the same defaults of 50 and 0.
     */
    @GET("chats/{chatId}/bans")
    suspend fun getBannedUsers(
        @Path("chatId") chatId: String,
        @Query("limit") limit: Int = 50,
        @Query("offset") offset: Int = 0
    ): Response<ApiWrapper<BansListData>>

    /**
     * The user to ban travels in BanUserRequest; unbanUser names the user in the path.
     */
    @POST("chats/{chatId}/bans")
    suspend fun banUser(
        @Path("chatId") chatId: String,
        @Body request: BanUserRequest
    ): Response<ApiWrapper<Any>>

    /**
     * DELETE on one ban entry in the bans collection.
     */
    @DELETE("chats/{chatId}/bans/{userId}")
    suspend fun unbanUser(
        @Path("chatId") chatId: String,
        @Path("userId") userId: String
    ): Response<ApiWrapper<Any>>

    /**
     * A POST that answers with InviteLinkData, the same type that revokeInviteLink returns.
     */
    @POST("chats/{chatId}/invite-link")
    suspend fun generateInviteLink(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<InviteLinkData>>

    /**
     * Bodiless POST; the path alone names the chat to leave.
     */
    @POST("chats/{chatId}/leave")
    suspend fun leaveChat(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    /**
     * PATCH on the member resource changes the role, while DELETE on the same path removes the
     * member (removeGroupMember).
     */
    @PATCH("chats/{chatId}/members/{userId}")
    suspend fun changeMemberRole(
        @Path("chatId") chatId: String,
        @Path("userId") userId: String,
        @Body request: ChangeMemberRoleRequest
    ): Response<ApiWrapper<Any>>

    /**
     * Sends typed group settings, whereas permissions go through an untyped map.
     */
    @PATCH("chats/{chatId}/settings")
    suspend fun updateGroupSettings(
        @Path("chatId") chatId: String,
        @Body request: GroupSettingsRequest
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // MEDIA BROWSER
    // ═══════════════════════════════════════════════════════

    @GET("chats/{chatId}/media")
    suspend fun getChatMedia(
        @Path("chatId") chatId: String,
        @Query("type") type: String? = null,
        @Query("limit") limit: Int = 6,
        @Query("before") cursor: String? = null
    ): Response<ApiWrapper<MediaResponseData>>

    /**
     * Note the wire names: this call sends its cursor as the cursor query parameter, while
     * getChatMedia sends its cursor argument as before. Both default to 6 items, and a null type
     * means no type filter.
     */
    @GET("users/{userId}/media")
    suspend fun getUserMedia(
        @Path("userId") userId: String,
        @Query("type") type: String? = null,
        @Query("limit") limit: Int = 6,
        @Query("cursor") cursor: String? = null
    ): Response<ApiWrapper<MediaResponseData>>

    // ═══════════════════════════════════════════════════════
    // GROUP MANAGEMENT
    // ═══════════════════════════════════════════════════════

    @POST("chats/{chatId}/join-requests/{userId}/approve")
    suspend fun approveJoinRequest(
        @Path("chatId") chatId: String,
        @Path("userId") userId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Shares its path shape with approveJoinRequest; only the last segment differs.
     */
    @POST("chats/{chatId}/join-requests/{userId}/decline")
    suspend fun declineJoinRequest(
        @Path("chatId") chatId: String,
        @Path("userId") userId: String
    ): Response<ApiWrapper<Any>>

    @PATCH("chats/{chatId}/permissions")
    suspend fun updateGroupPermissions(
        @Path("chatId") chatId: String,
        @Body permissions: Map<String, @JvmSuppressWildcards Any>
    ): Response<ApiWrapper<GroupPermissionsData>>

    /**
     * Per-member override of the chat permissions, sent as the same kind of untyped map.
     */
    @PATCH("chats/{chatId}/members/{userId}/permissions")
    suspend fun updateMemberPermissions(
        @Path("chatId") chatId: String,
        @Path("userId") userId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<ApiWrapper<MemberPermissionsData>>

    /**
     * Reads the same GroupPermissionsData type that updateGroupPermissions returns.
     */
    @GET("chats/{chatId}/permissions")
    suspend fun getGroupPermissions(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<GroupPermissionsData>>

    /**
     * Returns the group's statistics as GroupStatsData.
     */
    @GET("chats/{chatId}/stats")
    suspend fun getGroupStats(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<GroupStatsData>>

    /**
     * status is non-null with a default, so status=pending is always sent unless the caller passes
     * another value.
     */
    @GET("chats/{chatId}/join-requests")
    suspend fun getJoinRequests(
        @Path("chatId") chatId: String,
        @Query("status") status: String = "pending",
        @Query("limit") limit: Int = 50
    ): Response<ApiWrapper<JoinRequestsData>>

    @POST("chats/{chatId}/join-requests")
    suspend fun sendJoinRequest(
        @Path("chatId") chatId: String,
        @Body body: Map<String, String>
    ): Response<ApiWrapper<Any>>

    /**
     * Joining by invite code is a GET with the code in the path, and it answers with
     * JoinByLinkData.
     */
    @GET("chats/join/{code}")
    suspend fun joinGroupByLink(
        @Path("code") code: String
    ): Response<ApiWrapper<JoinByLinkData>>

    /**
     * Joins by chat id rather than by code, yet decodes into the same JoinByLinkData.
     */
    @POST("chats/{chatId}/join")
    suspend fun joinPublicGroup(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<JoinByLinkData>>

    /**
     * Revoking answers with InviteLinkData instead of an empty payload.
     */
    @DELETE("chats/{chatId}/invite-link")
    suspend fun revokeInviteLink(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<InviteLinkData>>

    /**
     * DELETE counterpart of changeMemberRole on the member resource.
     */
    @DELETE("chats/{chatId}/members/{userId}")
    suspend fun removeGroupMember(
        @Path("chatId") chatId: String,
        @Path("userId") userId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // CHANNELS
    // ═══════════════════════════════════════════════════════

    @POST("channels")
    suspend fun createChannel(
        @Body request: CreateChannelRequest
    ): Response<ApiWrapper<ChannelDetails>>

    /**
     * Reads the same ChannelDetails type that createChannel and updateChannel return.
     */
    @GET("channels/{channelId}")
    suspend fun getChannel(
        @Path("channelId") channelId: String
    ): Response<ApiWrapper<ChannelDetails>>

    /**
     * The update map takes String values only, so every field sent here must be text.
     */
    @PATCH("channels/{channelId}")
    suspend fun updateChannel(
        @Path("channelId") channelId: String,
        @Body data: Map<String, String>
    ): Response<ApiWrapper<ChannelDetails>>

    /**
     * Offset-paged, with defaults of 50 and 0.
     */
    @GET("channels/{channelId}/subscribers")
    suspend fun getChannelSubscribers(
        @Path("channelId") channelId: String,
        @Query("limit") limit: Int = 50,
        @Query("offset") offset: Int = 0
    ): Response<ApiWrapper<ChannelSubscribersData>>

    /**
     * Reuses ChangeMemberRoleRequest from the group member calls for channel subscribers.
     */
    @PATCH("channels/{channelId}/subscribers/{userId}")
    suspend fun changeSubscriberRole(
        @Path("channelId") channelId: String,
        @Path("userId") userId: String,
        @Body request: ChangeMemberRoleRequest
    ): Response<ApiWrapper<Any>>

    /**
     * POST subscribes and answers with SubscribeResponseData; unsubscribe uses DELETE on the same
     * path.
     */
    @POST("channels/{channelId}/subscribe")
    suspend fun subscribeToChannel(
        @Path("channelId") channelId: String
    ): Response<ApiWrapper<SubscribeResponseData>>

    /**
     * DELETE counterpart of subscribeToChannel.
     */
    @DELETE("channels/{channelId}/subscribe")
    suspend fun unsubscribeFromChannel(
        @Path("channelId") channelId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Without q, only limit and offset are sent.
     */
    @GET("channels/discover")
    suspend fun discoverChannels(
        @Query("q") query: String? = null,
        @Query("limit") limit: Int = 20,
        @Query("offset") offset: Int = 0
    ): Response<ApiWrapper<DiscoverChannelsData>>

    /**
     * Every filter is an optional String, featured included, and each one is omitted when null.
     * discoverChats(type = "group") sends type=group&limit=20&offset=0.
     */
    @GET("chats/discover")
    suspend fun discoverChats(
        @Query("q") query: String? = null,
        @Query("type") type: String? = null,
        @Query("topic") topic: String? = null,
        @Query("sort") sort: String? = null,
        @Query("featured") featured: String? = null,
        @Query("limit") limit: Int = 20,
        @Query("offset") offset: Int = 0
    ): Response<ApiWrapper<DiscoverChatsData>>

    /**
     * The channel counterpart of joinGroupByLink, also a GET that answers with JoinByLinkData.
     */
    @GET("channels/join/{code}")
    suspend fun joinChannelByLink(
        @Path("code") code: String
    ): Response<ApiWrapper<JoinByLinkData>>

    // ═══════════════════════════════════════════════════════
    // TOPICS (Forum-style)
    // ═══════════════════════════════════════════════════════

    @POST("chats/{chatId}/topics")
    suspend fun createTopic(
        @Path("chatId") chatId: String,
        @Body request: CreateTopicRequest
    ): Response<ApiWrapper<Topic>>

    /**
     * include_closed is an Int and not a Boolean; the default 0 is always sent, so callers pass 1
     * to get closed topics too.
     */
    @GET("chats/{chatId}/topics")
    suspend fun getTopics(
        @Path("chatId") chatId: String,
        @Query("include_closed") includeClosed: Int = 0,
        @Query("limit") limit: Int = 50,
        @Query("offset") offset: Int = 0
    ): Response<ApiWrapper<TopicsResponseData>>

    /**
     * PATCH on the topic resource; the reply is the updated Topic.
     */
    @PATCH("chats/{chatId}/topics/{topicId}")
    suspend fun updateTopic(
        @Path("chatId") chatId: String,
        @Path("topicId") topicId: String,
        @Body request: UpdateTopicRequest
    ): Response<ApiWrapper<Topic>>

    /**
     * Closing takes a TopicCloseRequest body and answers with the updated Topic.
     */
    @POST("chats/{chatId}/topics/{topicId}/close")
    suspend fun closeTopic(
        @Path("chatId") chatId: String,
        @Path("topicId") topicId: String,
        @Body request: TopicCloseRequest
    ): Response<ApiWrapper<Topic>>

    /**
     * Pinning takes a body too, and answers with the updated Topic.
     */
    @POST("chats/{chatId}/topics/{topicId}/pin")
    suspend fun pinTopic(
        @Path("chatId") chatId: String,
        @Path("topicId") topicId: String,
        @Body request: TopicPinRequest
    ): Response<ApiWrapper<Topic>>

    /**
     * Bodiless POST that marks the topic as read.
     */
    @POST("chats/{chatId}/topics/{topicId}/read")
    suspend fun markTopicRead(
        @Path("chatId") chatId: String,
        @Path("topicId") topicId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Deletes the topic named by its chat id and topic id.
     */
    @DELETE("chats/{chatId}/topics/{topicId}")
    suspend fun deleteTopic(
        @Path("chatId") chatId: String,
        @Path("topicId") topicId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // CHANNEL COMMENTS
    // ═══════════════════════════════════════════════════════

    @POST("channels/{channelId}/posts/{postId}/comments")
    suspend fun createComment(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String,
        @Body request: CreateCommentRequest
    ): Response<ApiWrapper<Comment>>

    /**
     * Comments page forward from the after cursor, unlike most lists here, which page backwards
     * with before.
     */
    @GET("channels/{channelId}/posts/{postId}/comments")
    suspend fun getPostComments(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String,
        @Query("limit") limit: Int = 50,
        @Query("after") after: String? = null
    ): Response<ApiWrapper<CommentsResponseData>>

    /**
     * All three ids are needed in the path to name a single comment.
     */
    @DELETE("channels/{channelId}/posts/{postId}/comments/{commentId}")
    suspend fun deleteComment(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String,
        @Path("commentId") commentId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // STATUSES & STORIES
    // ═══════════════════════════════════════════════════════

    @POST("statuses")
    suspend fun postStatus(
        @Body request: PostStatusRequest
    ): Response<ApiWrapper<UserStatus>>

    /**
     * Statuses from other users, grouped as StatusUsersData; the caller's own statuses come from
     * getMyStatuses.
     */
    @GET("statuses")
    suspend fun getStatuses(): Response<ApiWrapper<StatusUsersData>>

    /**
     * The literal mine segment is a separate route from statuses/{statusId}.
     */
    @GET("statuses/mine")
    suspend fun getMyStatuses(): Response<ApiWrapper<MyStatusesData>>

    /**
     * Records a view of one status and answers with StatusViewResponse.
     */
    @POST("statuses/{statusId}/view")
    suspend fun viewStatus(
        @Path("statusId") statusId: String
    ): Response<ApiWrapper<StatusViewResponse>>

    /**
     * Deletes one status by its id.
     */
    @DELETE("statuses/{statusId}")
    suspend fun deleteStatus(
        @Path("statusId") statusId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // UNIFIED SEARCH
    // ═══════════════════════════════════════════════════════

    @GET("search")
    suspend fun unifiedSearch(
        @Query("q") query: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<ApiWrapper<UnifiedSearchData>>

    // ═══════════════════════════════════════════════════════
    // CREDITS
    // ═══════════════════════════════════════════════════════

    @GET("credits/balance")
    suspend fun getCreditsBalance(): Response<ApiWrapper<CreditsBalance>>

    /**
     * Pages transactions backwards from the before cursor, 20 at a time by default.
     */
    @GET("credits/transactions")
    suspend fun getCreditsTransactions(
        @Query("limit") limit: Int = 20,
        @Query("before") before: String? = null
    ): Response<ApiWrapper<CreditsTransactionsData>>

    /**
     * Takes no arguments and returns StorageStats.
     */
    @GET("storage")
    suspend fun getStorageStats(): Response<ApiWrapper<StorageStats>>

    // ═══════════════════════════════════════════════════════
    // DEVICE PAIRING
    // ═══════════════════════════════════════════════════════

    @GET("devices")
    suspend fun getDevices(): Response<ApiWrapper<DevicesData>>

    /**
     * Registers a device and answers with the stored Device record.
     */
    @POST("devices")
    suspend fun registerDevice(
        @Body request: RegisterDeviceRequest
    ): Response<ApiWrapper<Device>>

    /**
     * Removes the device named in the path.
     */
    @DELETE("devices/{deviceId}")
    suspend fun removeDevice(
        @Path("deviceId") deviceId: String
    ): Response<ApiWrapper<Any>>

    /**
     * PATCH on the same device path; the reply is the updated Device.
     */
    @PATCH("devices/{deviceId}")
    suspend fun updateDevice(
        @Path("deviceId") deviceId: String,
        @Body request: UpdateDeviceRequest
    ): Response<ApiWrapper<Device>>

    // ═══════════════════════════════════════════════════════
    // PRIVACY SETTINGS
    // ═══════════════════════════════════════════════════════

    @GET("settings/privacy")
    suspend fun getPrivacySettings(): Response<ApiWrapper<PrivacySettingsData>>

    /**
     * Privacy changes go as a String-valued map, so no wildcard suppression is needed.
     */
    @PATCH("settings/privacy")
    suspend fun updatePrivacySettings(
        @Body request: Map<String, String>
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // RESOLVE USERNAME
    // ═══════════════════════════════════════════════════════

    @GET("resolve/{username}")
    suspend fun resolveUsername(
        @Path("username") username: String
    ): Response<ApiWrapper<ResolveResult>>

    // ── URL Preview ──
    @GET("url-preview")
    suspend fun getUrlPreview(@Query("url") url: String): Response<ApiWrapper<UrlPreview?>>

    // ═══════════════════════════════════════════════════════
    // SCHEDULED MESSAGES
    // ═══════════════════════════════════════════════════════

    @DELETE("messages/{messageId}/schedule")
    suspend fun cancelScheduledMessage(
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Pages scheduled messages backwards from the before cursor.
     */
    @GET("messages/scheduled")
    suspend fun getScheduledMessages(
        @Query("limit") limit: Int = 50,
        @Query("before") before: String? = null
    ): Response<ApiWrapper<ScheduledMessagesData>>

    /**
     * Bodiless POST on the scheduled message's own id.
     */
    @POST("messages/{messageId}/send-now")
    suspend fun sendScheduledNow(
        @Path("messageId") messageId: String
    ): Response<ApiWrapper<Any>>

    /**
     * PATCH and DELETE share messages/{messageId}/schedule; DELETE (cancelScheduledMessage)
     * cancels the send, PATCH changes it.
     */
    @PATCH("messages/{messageId}/schedule")
    suspend fun updateScheduledMessage(
        @Path("messageId") messageId: String,
        @Body request: UpdateScheduledRequest
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // DRAFTS
    // ═══════════════════════════════════════════════════════

    @PUT("chats/{chatId}/draft")
    suspend fun saveDraft(
        @Path("chatId") chatId: String,
        @Body request: SaveDraftRequest
    ): Response<ApiWrapper<DraftInfo>>

    /**
     * DELETE counterpart of the PUT saveDraft on the same draft path.
     */
    @DELETE("chats/{chatId}/draft")
    suspend fun deleteDraft(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // UNVERIFY CONTACT (separate from verifyContact)
    // ═══════════════════════════════════════════════════════

    @DELETE("keys/verify/{userId}")
    suspend fun unverifyContact(
        @Path("userId") userId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // E2EE KEY MANAGEMENT
    // ═══════════════════════════════════════════════════════
    
    @POST("keys/bundle")
    suspend fun uploadKeyBundle(
        @Body body: JsonObject
    ): Response<ApiWrapper<Any>>
    
    /**
     * Returns a raw JsonObject, so the caller must read the bundle's fields by name.
     */
    @GET("keys/bundle/{userId}")
    suspend fun getKeyBundle(
        @Path("userId") userId: String
    ): Response<ApiWrapper<JsonObject>>
    
    /**
     * Per-device bundles for the same user, also left as an untyped JsonObject.
     */
    @GET("keys/bundle/{userId}/devices")
    suspend fun getDeviceBundles(
        @Path("userId") userId: String
    ): Response<ApiWrapper<JsonObject>>
    
    /**
     * GET, POST and DELETE on chats/{chatId}/sender-keys read, distribute and revoke a chat's
     * sender keys.
     */
    @GET("chats/{chatId}/sender-keys")
    suspend fun getSenderKeys(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<JsonObject>>
    
    /**
     * The distribution body is a JsonObject built by the caller.
     */
    @POST("chats/{chatId}/sender-keys")
    suspend fun distributeSenderKeys(
        @Path("chatId") chatId: String,
        @Body request: JsonObject
    ): Response<ApiWrapper<Any>>
    
    /**
     * Uploads a backup and answers with a JsonObject, unlike the untyped replies of the other key
     * uploads.
     */
    @POST("keys/backup")
    suspend fun backupKeys(
        @Body data: JsonObject
    ): Response<ApiWrapper<JsonObject>>
    
    /**
     * Bodiless read of the stored key backup.
     */
    @GET("keys/backup")
    suspend fun getKeyBackup(): Response<ApiWrapper<JsonObject>>
    
    /**
     * The count comes back inside a JsonObject, not as a number field of a model.
     */
    @GET("keys/count")
    suspend fun getKeyCount(): Response<ApiWrapper<JsonObject>>

    /**
     * DELETE on the sender-keys collection for the chat.
     */
    @DELETE("chats/{chatId}/sender-keys")
    suspend fun revokeSenderKeys(
        @Path("chatId") chatId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Shares keys/verify/{userId} with unverifyContact; GET reads the state and DELETE clears it.
     */
    @GET("keys/verify/{userId}")
    suspend fun checkVerification(
        @Path("userId") userId: String
    ): Response<ApiWrapper<CheckVerificationData>>

    /**
     * The user to verify travels in the body, not in the path.
     */
    @POST("keys/verify")
    suspend fun verifyContact(
        @Body request: VerifyContactRequest
    ): Response<ApiWrapper<VerifyContactData>>

    /**
     * Fetches the fingerprint for the user named in the path.
     */
    @GET("keys/fingerprint/{userId}")
    suspend fun getFingerprint(
        @Path("userId") userId: String
    ): Response<ApiWrapper<FingerprintData>>

    /**
     * Takes no arguments and returns ListVerifiedData.
     */
    @GET("keys/verified")
    suspend fun listVerifiedContacts(): Response<ApiWrapper<ListVerifiedData>>

    /**
     * The sealed message is sent as a raw JsonObject, and only its reply is typed.
     */
    @POST("messages/sealed")
    suspend fun sendSealedMessage(
        @Body body: JsonObject
    ): Response<ApiWrapper<SealedMessageResponseData>>

    // ═══════════════════════════════════════════════════════
    // SESSION MANAGEMENT
    // ═══════════════════════════════════════════════════════

    @GET("sessions")
    suspend fun getSessions(): Response<ApiWrapper<SessionsData>>

    /**
     * DELETE on the sessions collection; the method name says it terminates the other sessions,
     * and the reply reports it as TerminateAllSessionsData.
     */
    @DELETE("sessions")
    suspend fun terminateAllOtherSessions(): Response<ApiWrapper<TerminateAllSessionsData>>

    /**
     * Ends the single session named in the path.
     */
    @DELETE("sessions/{sessionId}")
    suspend fun terminateSession(
        @Path("sessionId") sessionId: String
    ): Response<ApiWrapper<Any>>

    // ═══════════════════════════════════════════════════════
    // STICKER PACKS
    // ═══════════════════════════════════════════════════════

    @GET("stickers/packs")
    suspend fun getStickerPacks(
        @Query("q") query: String? = null,
        @Query("limit") limit: Int = 50,
        @Query("offset") offset: Int = 0
    ): Response<ApiWrapper<StickerPacksData>>

    /**
     * Fetches one pack by id.
     */
    @GET("stickers/packs/{packId}")
    suspend fun getStickerPack(
        @Path("packId") packId: String
    ): Response<ApiWrapper<StickerPack>>

    /**
     * Answers with the created StickerPack.
     */
    @POST("stickers/packs")
    suspend fun createStickerPack(
        @Body request: CreateStickerPackRequest
    ): Response<ApiWrapper<StickerPack>>

    /**
     * Adds one sticker per call and answers with that Sticker.
     */
    @POST("stickers/packs/{packId}/stickers")
    suspend fun addStickerToPack(
        @Path("packId") packId: String,
        @Body request: AddStickerRequest
    ): Response<ApiWrapper<Sticker>>

    /**
     * POST and DELETE on the install sub-resource install and uninstall the pack.
     */
    @POST("stickers/packs/{packId}/install")
    suspend fun installStickerPack(
        @Path("packId") packId: String
    ): Response<ApiWrapper<Any>>

    /**
     * DELETE counterpart of installStickerPack.
     */
    @DELETE("stickers/packs/{packId}/install")
    suspend fun uninstallStickerPack(
        @Path("packId") packId: String
    ): Response<ApiWrapper<Any>>

    /**
     * Installed packs use their own InstalledPacksData type.
     */
    @GET("stickers/installed")
    suspend fun getInstalledStickerPacks(): Response<ApiWrapper<InstalledPacksData>>

    /**
     * Returns the same StickerPacksData type as getStickerPacks and searchStickers.
     */
    @GET("stickers/featured")
    suspend fun getFeaturedStickers(): Response<ApiWrapper<StickerPacksData>>

    /**
     * Recent stickers, limited to 20 by default.
     */
    @GET("stickers/recent")
    suspend fun getRecentStickers(
        @Query("limit") limit: Int = 20
    ): Response<ApiWrapper<RecentStickersData>>

    /**
     * The query here is required, unlike the optional q in getStickerPacks.
     */
    @GET("stickers/search")
    suspend fun searchStickers(
        @Query("q") query: String
    ): Response<ApiWrapper<StickerPacksData>>

}
