/*
 * Collects network endpoint strings in three holders: base hosts with the request id and key,
 * relative paths meant to follow a host, and complete URLs with the host written in. Only the
 * unsuffixed fields of RequestHost are public; the suffixed variants are private and readable only
 * inside RequestConstant. The public REQUEST_UID and REQUEST_PASSWORD repeat the values in Code as
 * separate constants, so a change to one copy does not reach the other. In RequestMode the paths
 * "/collection/list" and "/collection/oper" each appear under two names, and editing one name
 * leaves its twin unchanged.
 */
package com.prirator.suitcase.constant;

/**
 * 请求参数常量类
 */
public class RequestConstant {

	/**
	 * The private fields form four suffix sets (_R, _P, _TEST, _TEST_W), each with a host, an
	 * insurance host, a resource host, a uid and a key; the public fields equal the _R set in all
	 * five values, and the _P set differs from _R only in its resource host.
	 */
	public static class RequestHost {

		/**
		 * Same value as REQUEST_HOST but a separate constant, so editing one moves only the
		 * requests built from that field.
		 */
		public static final String INSURANCE_REQUEST_HOST = "http://api.travel-app.example";

		/**
		 * Differs from both API hosts, so values built from it point at a different server than
		 * the API calls.
		 */
		public static final String INSURANCE_REQUEST_RESOURCE_HOST = "http://www.travel-app.example";

		public static final String REQUEST_HOST = "http://api.travel-app.example";

        private static final String REQUEST_HOST_R = "http://api.travel-app.example";

		private static final String REQUEST_HOST_P = "http://api.travel-app.example";

		private static final String REQUEST_HOST_TEST = "http://test-api.example";

		private static final String REQUEST_HOST_TEST_W = "http://192.168.27.35:89";

		private static final String INSURANCE_REQUEST_HOST_TEST = "http://test-api.example";
		private static final String INSURANCE_REQUEST_HOST_P = "http://api.travel-app.example";
        private static final String INSURANCE_REQUEST_HOST_R = "http://api.travel-app.example";

		private static final String INSURANCE_REQUEST_HOST_TEST_W = "http://192.168.27.35:89";

		private static final String INSURANCE_REQUEST_HOST_RESOURCE_TEST = "http://t.travel-app.example";
		private static final String INSURANCE_REQUEST_HOST_RESOURCE_P = "http://p.travel-app.example";
        private static final String INSURANCE_REQUEST_HOST_RESOURCE_R = "http://www.travel-app.example";
		private static final String INSURANCE_REQUEST_HOST_RESOURCE_TEST_W = "http://192.168.27.35:89";

		// 请求信息 id
		public static final String REQUEST_UID = "suitcase";

		/**
		 * Both test sets use this id instead of the public one, so pairing a test host with the
		 * public id and key would mix two sets.
		 */
		private static final String REQUEST_UID_TEST = "travelbox";

		private static final String REQUEST_UID_TEST_W = "travelbox";

		private static final String REQUEST_UID_P = "suitcase";
		// 加密秘钥
		public static final String REQUEST_PASSWORD = "REQUEST_PASSWORD_PLACEHOLDER";

		private static final String REQUEST_PASSWORD_TEST = "TEST_REQUEST_PASSWORD_PLACEHOLDER";

		private static final String REQUEST_PASSWORD_TEST_W = "TEST_REQUEST_PASSWORD_PLACEHOLDER";

		private static final String REQUEST_PASSWORD_P = "REQUEST_PASSWORD_PLACEHOLDER";

        /**
         * Declared apart from the other private fields, but with these two the _R set is complete
         * like the other three.
         */
        private static final String REQUEST_UID_R = "suitcase";
        private static final String REQUEST_PASSWORD_R = "REQUEST_PASSWORD_PLACEHOLDER";

	}

	// 接口请求路径 格式 host+mode
	public static class RequestMode {

		// 保险广告位
		public static final String insuranceAdvertisement = "/adposition/get";

        // 同程旅行 景点搜索查询
        public static final String tongChenViewSpotSerch = "/viewspotv2/area/search";

        // 同程旅行 景点区域列表查询
        public static final String tongChenViewSpotListQuery = "/viewspotv2/area/query";

        // 同城旅行 景点区域主题列表查询
        public static final String tongChenViewSpotTheme = "/viewspotv2/theme/query";

        // 用户
        // 获取单个用户的信息
        public static final String userCenterAttentionUserInfo = "/user/detail";

        // 获取用户关注的用户列表
        public static final String userCenterAttentionUsersList = "/user/followerList";

        // 用户状态修改
        public static final String userCenterAttentionUserStatusChange = "/user/concern";

        // 请求关注的用户的游记列表
        public static final String userCenterCollectionUserYouJi = "/note/list";

        // 用户关注的收藏列表
        public static final String userCenterAttentionUserCollectionList = "/collection/list";

        // 关注用户操作
        public static final String userCenterAttentionUserCollectionInfo = "/collection/oper";

        // 同城旅行 景点详情查询
        public static final String tongChenViewSpotDetail = "/viewspotv2/area/detail";

        // 消息中心 请求未读消息数量
        public static final String msgCenterUnreadMsgNum = "/travelboxmsg/getUnreadMsgNum";

        // 消息中心 请求系统消息列表
        public static final String msgCenterSystemMsgList = "/travelboxmsg/getSysMsgList";

        // 消息中心 请求推广消息列表
        public static final String msgCenterAdvertMsgList = "/travelboxmsg/getOperMsgList";

        // 消息中心 请求消息详情
        public static final String msgCenterAdvertMsgDetail = "/travelboxmsg/detail";

        // 消息中心 消息点击事件
        public static final String msgCenterClickReadMsg = "/travelboxmsg/click";

        // 收藏 关注用户收藏行程列表
        public static final String collectionList = "/collection/list";

        // 收藏 添加
        public static final String collectionAdd = "/collection/oper";

	}

	// 完整接口地址
	public static class RequestUrl {

		/**
		 * Full URLs with the host written into each string; they share REQUEST_HOST's value but
		 * are not built from it, so editing RequestHost does not move them.
		 */
		public static final String API_ADVERTISEMENT_COMMENT_GET = "http://api.travel-app.example/comment/get";
		public static final String API_ADVERTISEMENT_COMMENT_OPER = "http://api.travel-app.example/comment/oper";
		public static final String API_ADVERTISEMENT_COMMENT_REPLY = "http://api.travel-app.example/comment/reply";
		public static final String API_ADVERTISEMENT_DISCOVERY = "http://api.travel-app.example/advertisement/tip";
		public static final String API_ADVERTISEMENT_OPER = "http://api.travel-app.example/advertisement/oper";
		public static final String API_GALLERY_SHARE_POWER = "http://api.travel-app.example/note/root";
		public static final String API_REFRESH_UMENG_TOKEN = "http://api.travel-app.example/user/refresh";
		public static final String API_SYNC_ADVERTISEMENT = "http://api.travel-app.example/advertisement/get";
		public static final String API_SYNC_ADVERTISEMENT_CLICK = "http://api.travel-app.example/advertisement/click";
		/**
		 * Tallybook data has count, download and upload endpoints under /datasync, as tripbill and
		 * triphelper do below.
		 */
		public static final String API_SYNC_BILL_COUNT = "http://api.travel-app.example/datasync/tallybook/count";
		public static final String API_SYNC_BILL_DOWNLOAD = "http://api.travel-app.example/datasync/tallybook/download";
		public static final String API_SYNC_BILL_UPLOAD = "http://api.travel-app.example/datasync/tallybook/upload";
		public static final String API_SYNC_EXRATE = "http://api.travel-app.example/currency/get";
		public static final String API_SYNC_EXRATE_HISTORY = "http://api.travel-app.example/currency/history";
		public static final String API_SYNC_FINDINS = "http://api.travel-app.example/insureprod/getallprods";
		/**
		 * Lock and unlock sit beside the per-data-set sync endpoints under the same /datasync
		 * path.
		 */
		public static final String API_SYNC_LOCK = "http://api.travel-app.example/datasync/lock";
		public static final String API_SYNC_TRANSLATE = "http://api.travel-app.example/translate/google";
		public static final String API_SYNC_TRIPBILL_COUNT = "http://api.travel-app.example/datasync/tripbill/count";
		public static final String API_SYNC_TRIPBILL_DOWNLOAD = "http://api.travel-app.example/datasync/tripbill/download";
		public static final String API_SYNC_TRIPBILL_UPLOAD = "http://api.travel-app.example/datasync/tripbill/upload";
		public static final String API_SYNC_TRIPHELPER_COUNT = "http://api.travel-app.example/datasync/triphelper/count";
		public static final String API_SYNC_TRIPHELPER_DOWNLOAD = "http://api.travel-app.example/datasync/triphelper/download";
		/**
		 * Sharing and note-link endpoints for triphelper sit outside /datasync, under /helper and
		 * /note.
		 */
		public static final String API_SYNC_TRIPHELPER_SHARED = "http://api.travel-app.example/helper/sharenote";
		public static final String API_SYNC_TRIPHELPER_UPLOAD = "http://api.travel-app.example/datasync/triphelper/upload";
		public static final String API_SYNC_TRIPHELPER_YOUJI = "http://api.travel-app.example/note/link";
		public static final String API_SYNC_UNLOCK = "http://api.travel-app.example/datasync/unlock";
		public static final String API_YOU_JI_LIST_REQUEST_URL = "http://api.travel-app.example/note/get";

	}
}
