/*
 * Holds every server address the client uses as a named string constant, so request code reads a
 * fixed value such as API.login instead of assembling one. Most entries are complete endpoint
 * addresses on the api host, grouped by the path segment after /app/. The HTML_ entries and the
 * two lowercase skill_ entries all point at one editor.html page on the web host and differ only
 * in their query string. Many entries end in a slash or in "&id=", and the caller must append a
 * segment or an id before the address is usable. Nothing here keeps state or runs logic.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

/**
 * Acts only as a namespace. It declares no abstract members, so nothing has to implement it, and
 * callers reach its values through the type name.
 */
interface API {
    /**
     * Keeps all values in the companion so that the interface name alone qualifies them, as in
     * API.SEARCH. Entries marked const are copied into each caller's compiled code when that
     * caller is built. The few entries declared with plain val are instead read through a property
     * getter at run time.
     */
    companion object {
        /**
         * 获取短信验证码
         */
        const val sendSmsCode: String = "https://api.app.example/sendSmsCode"
        /**
         * 重置密码
         */
        const val setPasswordByVCode: String = "https://api.app.example/setPasswordByVCode"

        /**
         * 登录
         */
        const val login: String = "https://api.app.example/login"

        /**
         * 注册
         */
        const val register: String = "https://api.app.example/register"

        /**
         * 退出登录
         */
        const val logout: String = "https://api.app.example/logout"

        /**
         * 检测版本更新
         */
        const val CHECK_VERSION = "https://api.app.example/app/common/getAppUpdateParams"

        /**
         * 启动引导页
         */
        const val startGuidePage = "https://api.app.example/app/startGuidePage/list"

        /**
         * 资讯置顶
         */
        const val getTopList = "https://api.app.example/app/noticeNews/getTopList"

        /**
         * 大师文章及广告列表
         */
        const val listMasterArticleAndAd = "https://api.app.example/app/master/listMasterArticleAndAd"

        /**
         * 随机推荐大师文章或资讯
         */
        const val getrandomMasterArticleOrNoticeNews = "https://api.app.example/app/master/randomMasterArticleOrNoticeNews"

        /**
         * 首页
         */
        const val indexPage = "https://api.app.example/app/common/indexPage"

        /**
         * 知识
         */
        const val getKnowledgeList = "https://api.app.example/v5/app/knowledge/getKnowledgeList"

        /**
         * 判断二维码是否已绑定
         */
        const val queryCommodityId = "https://api.app.example/v5/app/identify/queryCommodityId"

        /**
         * 获取二维码数据
         */
        const val GET_QR_CODE = "https://api.app.example/app/common/getAppletCode"

        /**
         * 获取知识分类
         */
        const val getAppKindCatalog = "https://api.app.example/v5/app/knowledge/getAppKindCatalog"

        /**
         * 流转记录寄存列表
         */
        const val getCommodityRecordConsignList = "https://api.app.example/app/appCommodityCirculateRecord/getCommodityRecordConsignList"

        /**
         * 搜索
         */
        const val SEARCH = "https://api.app.example/app/common/search"

        /**
         *  作品列表查询
         */
        const val searchForMasterWorks = "https://api.app.example/app/search/searchForMasterWorks"

        /**
         *   流转总计
         */
        const val CirculateTotal = "https://api.app.example/app/appCommodityCirculateRecord/total"

        /**
         * Belongs to the /app/userWallet/ group along with getMyWallet, GET_WALLET_BALANCE,
         * withdrawDeposit and getServiceCharge. No shared prefix constant exists, so moving that
         * group on the server means editing each of these strings separately.
         */
        const val getDepositData = "https://api.app.example/app/userWallet/getDepositData"

        /**
         *   行情价格
         */
        const val marketChartPrice = "https://api.app.example/app/appCommodityApplyCirculate/marketChartPrice"

        /**
         *  流转
         */
        const val CirculateRecord = "https://api.app.example/app/appCommodityCirculateRecord/"

        /**
         *  随机流转记录
         */
        const val getRemomberCirculate = "https://api.app.example/app/appCommodityCirculateRecord/randomData"

        /**
         * 获取流转详情
         */
        const val getCirculateDetailsV2 = "https://api.app.example/app/appCommodityCirculateRecord/getCirculateMsg"


        /**
         * 实名认证校验
         */
        const val verifyCerID = "https://api.app.example/app/accountSafe/verify"


        /**
         * 账户认证
         */
        const val accountSafeAuth = "https://api.app.example/app/accountSafe/auth"


        /**
         * 绑定支付宝账号地址
         */
        const val alipayAuth = "https://api.app.example/app/accountSafe/alipayAuth"

        /**
         * 授权绑定
         */
        const val authBind = "https://api.app.example/app/accountSafe/authBind"
        /**
         * 获取流转支付宝支付参数
         */
        const val AliPayCirculateOrder = "https://api.app.example/app/appCommodityCirculateOrder/pay/aliPayCirculateOrder"
        /**
         * 寄存仓储费用
         */
        const val MY_DEPOSIT_FEE = "https://api.app.example/app/consigns/getWarehouseCharges"

        /**
         * 提交流转申请订单
         */
        val addCommodityCirculateOrder = "https://api.app.example/app/appCommodityCirculateOrder/addCommodityCirculateOrder"

        /**
         * 支付申请流转线下订单
         */
        val payOfflineOrder = "https://api.app.example/app/consigns/payOfflineOrder"

        /**
         * 微信支付
         */
        const val WechatPayCirculateOrder = "https://api.app.example/app/appCommodityCirculateOrder/pay/wechatPayCirculateOrder"

        /**
         * 余额支付
         */
        const val balancePayCirculateOrde = "https://api.app.example/app/appCommodityCirculateOrder/pay/balancePayCirculateOrder"

        /**
         * 获取大师
         */
        const val getRandomMaster = "https://api.app.example/app/master/get"

        /**
         * 商品热门评论
         */
        const val getOrderCommentDTOListByCommodityId = "https://api.app.example/app/appCommodityCatalog/getOrderCommentDTOListByCommodityId"

        /**
         * 商品行情走势
         */
        const val commodityMarketChart = "https://api.app.example/app/appCommodityApplyCirculate/commodityMarketChart"

        /**
         * 获取流转申请商品申请发布信息
         */
        const val getCommodityApplyCirculate = "https://api.app.example/app/appCommodityApplyCirculate/getCommodityApplyCirculate"

        /**
         * 获取流转申请商品交易信息
         */
        const val getConfirmOrderList = "https://api.app.example/app/appCommodityCirculateOrder/confirmOrder"

        /**
         * 个人资料更新头像
         */
        const val UPDATE_HEAD = "https://api.app.example/app/userInfo/updateAvatar"

        /**
         * 个人资料显示查询信息
         */
        const val PERSONAL_INFO = "https://api.app.example/app/userInfo/queryUserInfo"


        /**
         * 上传头像、执照等文件
         */
        const val uploadFile = "https://api.app.example/common/oss/uploadFile"

        // 流转记录
        const val getappCommodityCirculateRecord = "https://api.app.example/app/appCommodityCirculateRecord/"

        // 用于流转交易页面详情
        const val getappCommodityApplyCirculate = "https://api.app.example/app/appCommodityApplyCirculate/"

        // 资讯交易列表
        const val getTransactionalDataList = "https://api.app.example/app/noticeNews/getTransactionalList"


        /**
         * Equals the getappCommodityApplyCirculate base followed by "add", but it is written out
         * in full rather than built from that base. If the prefix changes, the two strings must be
         * kept in step by hand.
         */
        const val appCommodityApplyCirculateAdd = "https://api.app.example/app/appCommodityApplyCirculate/add"

        // 大师作品或直播
        const val FIRST_APPRECIATE = "https://api.app.example/app/api/v5/master/getOneMasterWorkOrLive"

        // 大师级别列表
        const val MASTER_LEVEL_LIST = "https://api.app.example/app/api/v5/master/getMasterLevel"

        // 关注大师作品
        const val MASTER_TIMELINE = "https://api.app.example/app/api/v5/master/getMySubscribeMasterWorks"

        // 我关注的大师
        const val MASTER_FOCUS_LIST = "https://api.app.example/app/api/v5/master/getMySubscribeMaster"

        // 推荐大师原创/预约作品
        const val MASTER_ORIGINAL = "https://api.app.example/app/api/v5/master/getMasterOriginalPreSaleList"

        // 推荐大师代表作品
        const val MASTER_REPRESENT_LIST = "https://api.app.example/app/api/v5/master/getMasterRepresentativeWorkList"

        // 大师介绍列表
        const val MASTER_DESC_PIC = "https://api.app.example/app/api/v5/master/getMasterIntroduceList"

        // 大师动向
        const val MASTER_DESC_NEWS = "https://api.app.example/app/api/v5/master/getMasterArticleList"

        // 我关注的鉴赏品类
        const val MASTER_SKILL_COMMEND = "https://api.app.example/app/api/v5/master/getMySubscribeCommodityKind"

        // 推荐鉴赏品类一级列表
        const val MASTER_SKILL = "https://api.app.example/app/api/v5/master/CommodityKindTree"

        // 推荐鉴赏品类二级列表
        const val MASTER_SKILL_SECOND = "https://api.app.example/app/api/v5/master/CommodityKindTreeChildren"

        // 品类详情
        const val SKILL_DETAIL = "https://api.app.example/app/api/v5/master/getCommodityKindDetail"

        // 品类详情所有关联大师
        const val SKILL_MASTER_LIST = "https://api.app.example/app/api/v5/master/getCommodityKindMaster"

        // 关注鉴赏品类
        const val SKILL_SUBSCRIBE = "https://api.app.example/app/api/v5/master/subscribeCommodityKind"

        // 大师广告轮播图
        const val MASTER_ADV = "https://api.app.example/app/master/getMasterAdPageList"

        // 大师店铺列表
        const val MASTER_SHOP_LIST = "https://api.app.example/app/appMasterCommodity/getMasterShopList"

        // 大师店铺详情头部
        const val MASTER_SHOP_DETAIL_HEAD = "https://api.app.example/app/appMasterCommodity/getAppMasterShopDetailHead"

        // 大师店铺商品列表
        const val MASTER_SHOP_DETAIL_LIST = "https://api.app.example/app/appMasterCommodity/getAppMasterShopCommodityList"

        // 关注品类
        const val FOCUS_MASTER_HALL = "https://api.app.example/app/appMasterCommodity/subscribeCommodity"

        // 国家级大师
        const val NATIONAL_MASTER = "https://api.app.example/app/master/getNationMasterList"

        // 关注或取消关注大师
        const val FOCUS_MASTER = "https://api.app.example/app/master/subscribeMaster"

        // 大师列表
        const val MASTER_LIST = "https://api.app.example/app/master/listV2"

        /**
         * 大师作品详情
         */
        const val MASTER_APPRECIATE_DETAIL = "https://api.app.example/app/master/getWorksDetail"

        /**
         * 专题文章详情
         */
        const val SPECIAL_ARTICLE_DETAIL = "https://api.app.example/app/master/getArticleDetail"

        /**
         * 专题文章评论列表
         */
        const val SPECIAL_ARTICLE_COMMENT = "https://api.app.example/app/master/getArticleComment"


        /**
         * 评论专题文章
         */
        const val COMMENT_SPECIAL_ARTICLE = "https://api.app.example/app/master/commentArticle"

        //点赞
        const val LIKE_APPRECIATION = "https://api.app.example/app/search/likeWorks"

        /**
         * 大师作品评论
         */
        const val MASTER_APPRECIATE_DETAIL_COMMENT = "https://api.app.example/app/master/getWorksComment"

        //绑定手机号
        const val BIND_PHONE: String = "https://api.app.example/app/accountSafe/bindPhoneMobile"

        //绑定手机号短信验证码
        const val BIND_PHONE_SMS: String = "https://api.app.example/app/accountSafe/sendBindPhoneMobileVerifyCodeSMS"

        /**
         * userWallet
         * 我的钱包
         */
        const val getMyWallet = "https://api.app.example/app/userWallet/getMyWallet"

        /**
         * 现金奖励
         */
        const val cashReward = "https://api.app.example/app/homepage/cashReward"

        /**
         * Consigns
         * 我的寄存
         */
        const val MY_DEPOSIT = "https://api.app.example/app/consigns/consignList"
        /**
         * Consigns
         * 我的寄存（新）
         */
        const val newConsignList = "https://api.app.example/app/consigns/newConsignList"

        /**
         * Consigns
         * 提货订单费用
         */
        const val getTakeOrderPrice = "https://api.app.example/app/consigns/getTakeOrderPrice"
        /**
         * Consigns
         * 提货
         */
        const val takeDelivery = "https://api.app.example/app/consigns/takeDelivery"
        /**
         * Consigns
         * 根据二维码找到订单的接口
         */
        const val getOrderDetailByQRCode = "https://api.app.example/app/consigns/getOrderDetailByQRCode"


        /**
         * 资讯详情
         */
        const val noticeNews = "https://api.app.example/v5/app/noticeNews/getOne"

        /**
         * SystemText
         * 系统文本
         */
        const val systemText = "https://api.app.example/app/systemText/get"

        /**
         * 获取储存列表
         */
        const val storageList = "https://api.app.example/app/take/storageList"

        /**
         * 储存详情
         */
        const val storageDetail = "https://api.app.example/app/take/storageDetail"

        /**
         * 提货
         */
        const val updateTakeDelivery = "https://api.app.example/app/take/updateTakeDelivery"


        /**
         * Consigns
         * 创建线下订单
         */
        const val createOfflineOrder: String = "https://api.app.example/app/consigns/createOfflineOrder"

        /**
         * Consigns
         * 确认线下订单
         */
        const val affirmOfflineOrder: String = "https://api.app.example/app/consigns/affirmOfflineOrder"

        /**
         * 交易申请补全
         */
        val appCommodityApplyDetailPath = "https://api.app.example/app/appCommodityApplyDetail/"


        /**
         * 商品申请详情
         */
        val commodityApplyDetail = "https://api.app.example/app/appCommodityApplyCirculate/commodityApplyDetail"
        /**
         * 历史商品列表
         */
        val getHistoryCommodityList = "https://api.app.example/app/appCommodityApplyCirculate/getHistoryCommodityList"
        /**
         * 批量
         */
        val getCommodityMsgById = "https://api.app.example/app/appCommodityApplyCirculate/getCommodityMsgById"
        /**
         * 单一
         */
        const val getsingCirculateList = "https://api.app.example/app/appCommodityApplyCirculate/singList"

        /**
         * 商品寄存列表
         */
        const val getCommodityConsignList = "https://api.app.example/app/appCommodityApplyCirculate/getCommodityConsignList"
        /**
         * 发起交易
         */
        val addCommodityApplyCirculate = "https://api.app.example/app/appCommodityApplyCirculate/addCommodityApplyCirculate"
        /**
         * 支付宝支付申请流转
         */
        val aliPayCirculateApplyCirculate = "https://api.app.example/app/appCommodityApplyCirculate/pay/aliPayCirculateApplyCirculate"
        /**
         * 余额
         */
        val balancePayApplyCirculate = "https://api.app.example/app/appCommodityApplyCirculate/pay/balancePayApplyCirculate"

    /**
     * 微信
     */
    val wechatPayApplyCirculate = "https://api.app.example/app/appCommodityApplyCirculate/pay/wechatPayApplyCirculate"

        /**
         * 抵押流转款项
         */
        const val pointHypothecate: String = "https://api.app.example/app/appUserStatement/pointHypothecate"

        /**
         * 初次发布票据参数
         */
        const val pointFirstPublish: String = "https://api.app.example/app/appUserStatement/pointFirstPublish"

        /**
         * 流转票据参数
         */
        const val pointCirculate: String = "https://api.app.example/app/appUserStatement/pointCirculate"

        /**
         * 修改登录密码获取短信
         */
        const val MODIFY_PSW_SMS: String = "https://api.app.example/app/accountSafe/sendUpdatePasswordVerifyCodeSMS"

        /**
         * 修改登录密码
         */
        const val MODIFY_PSW: String = "https://api.app.example/app/accountSafe/updatePassword"

        /**
         * 收益账户
         */
        const val GET_APPUSER_MONEY_BILLDTO: String = "https://api.app.example/app/userBill/getAppUserMoneyBillDTO"

        /**
         * 流转账户
         */
        const val GET_APPUSER_CIRCULATE_BILLDTO: String = "https://api.app.example/app/userBill/getAppUserCirculateBillDTO"

        /**
         * 商品账户
         */
        const val GET_APPUSER_COMMODITY_BILLDTO: String = "https://api.app.example/app/userBill/getAppUserCommodityBillDTO"

        /**
         * 团队流转列表
         */
        const val getTeamCirculateList: String = "https://api.app.example/app/appCommodityApplyCirculate/"

        /**
         * 首页头部轮播图
         */
        const val AD_LIST: String = "https://api.app.example/app/adPage/list"

        /**
         * 资讯页置顶
         */
        const val NOTICE_TOP: String = "https://api.app.example/app/noticeNews/getNoticeNewsPageTop"

        /**
         * 搜索分类
         */
        const val SEARCH_CATEGORY: String = "https://api.app.example/app/common/kindList"

        /**
         * 搜索级别
         */
        const val SEARCH_LEVEL: String = "https://api.app.example/app/common/levelList"

        /**
         * 搜索地区
         */
        const val SEARCH_REGION: String = "https://api.app.example/app/common/searchForRegions"

        /**
         * 搜索更多商品
         */
        const val MORE_TICKET: String = "https://api.app.example/app/common/searchForCommodities"

        /**
         * 搜索更多资讯
         */
        const val SEARCH_MORE_NEWS: String = "https://api.app.example/app/common/searchForNews"

        /**
         * 签到
         */
        const val SIGN_IN: String = "https://api.app.example/app/activity/joinActivityClockInForUser"

        /**
         * Is built by joining string literals with +, which Kotlin folds into one compile-time
         * constant, so const is still allowed. The value ends in "&id=", so the caller appends the
         * bare id. With id 42, the requested page ends in "&isMore=false&id=42".
         */
        const val HTML_NEWS_DETAIL = "https://web.app.example/editor.html?detailType=2&apiType=information&title=1" + "&isMore=false" + "&id="

        /**
         * Ends in "&id=" like most HTML_ entries and is incomplete until an agreement id is
         * appended. Without one, the page receives an empty id parameter.
         */
        const val HTML_PROTOCOL = "https://web.app.example/editor.html?detailType=2&apiType=userAgreement&title=1" + "&id="

        /**
         * Unlike most HTML_ entries, this one stops after title=1 with no trailing "&id=". A
         * caller that needs an id must add the whole "&id=" pair, not just the value.
         */
        const val HTML_ACTIVITY_DETAIL = "https://web.app.example/editor.html?detailType=2&apiType=activity&title=1"

        /**
         * Differs from HTML_MASTER_DESC_ORG only in its apiType value, under versus master. The
         * page served is therefore chosen by that query parameter, not by a different path.
         */
        const val HTML_MASTER_DESC = "https://web.app.example/editor.html?detailType=2&apiType=under&title=1" + "&id="


        /**
         * Also ends after title=1 without an id, like HTML_ACTIVITY_DETAIL. Any vote identifier
         * must be appended by the caller as a complete "&name=value" pair.
         */
        const val HTML_VOTE_DETAIL = "https://web.app.example/editor.html?detailType=2&apiType=vote&title=1"


        /**
         * Uses the same editor page with apiType=master. The id goes straight after the trailing
         * "&id=".
         */
        const val HTML_MASTER_DESC_ORG = "https://web.app.example/editor.html?detailType=2&apiType=master&title=1" + "&id="


        /**
         * Keeps apiType=Prize with its capital P exactly as written. The query value reaches the
         * page verbatim, so changing its case changes what the page receives.
         */
        const val HTML_MASTER_AWARDS = "https://web.app.example/editor.html?detailType=2&apiType=Prize&title=1" + "&id="


        /**
         * Selects apiType=article on the editor page. The article id is appended directly after
         * the trailing "&id=".
         */
        const val HTML_MASTER_ARTICLE = "https://web.app.example/editor.html?detailType=2&apiType=article&title=1" + "&id="


        /**
         * Selects apiType=represent. It is completed by appending the work id after "&id=".
         */
        const val HTML_MASTER_REPRESENT = "https://web.app.example/editor.html?detailType=2&apiType=represent&title=1" + "&id="


        /**
         * Holds the identical string to skill_img_knowledge. The two names produce the same page,
         * yet they are separate constants, so editing one leaves the other unchanged.
         */
        const val HTML_SKILL_DETAIL = "https://web.app.example/editor.html?detailType=2&apiType=skill&title=1" + "&id="

        /**
         * Passes apiType=konwledge spelled exactly as here, since the page matches that value
         * character for character. It ends in "&id=" for the knowledge id.
         */
        const val skill_knowledge = "https://web.app.example/editor.html?detailType=2&apiType=konwledge&title=1" + "&id="

        /**
         * Has the same value as HTML_SKILL_DETAIL, down to apiType=skill and the trailing "&id=".
         */
        const val skill_img_knowledge = "https://web.app.example/editor.html?detailType=2&apiType=skill&title=1" + "&id="

        const val HTML_RULE = "https://web.app.example/" + "editor.html?detailType=2&apiType=rule&title=1" + "&id="

        /**
         * Selects apiType=systemMessage. The message id is appended after the trailing "&id=".
         */
        const val HTML_SYSTEM_NOTIFY = "https://web.app.example/" + "editor.html?detailType=2&apiType=systemMessage&title=1" + "&id="

        /**
         * Is an editor page address with apiType=systemText. It is separate from the systemText
         * constant, which targets the api host's /app/systemText/get endpoint.
         */
        const val HTML_SYSTEM_TEXT = "https://web.app.example/" + "editor.html?detailType=2&apiType=systemText&title=1" + "&id="

        /**
         * Is the only HTML_ entry whose constant already carries a fixed id, so it is used as is.
         * Appending "&id=" to it would send a second id parameter.
         */
        const val HTML_HOME = "https://web.app.example/" + "editor.html?detailType=2&apiType=introduce&title=1&id=1"

        /**
         * Ends after title=1 without an id. Any catalog parameter must be appended as a full
         * "&name=value" pair.
         */
        const val HTML_NORMAL_QUESTION = "https://web.app.example/" + "editor.html?detailType=2&apiType=listFaqByFaqCatalogId&title=1"

        /**
         * Selects apiType=getCommodityExplain. The commodity id is appended after the trailing
         * "&id=".
         */
        const val HTML_COMMODITY_DESC = "https://web.app.example/" + "editor.html?detailType=2&apiType=getCommodityExplain&title=1" + "&id="

        /**
         * Selects apiType=integral and carries no trailing id parameter, so it can be opened
         * unchanged.
         */
        const val HTML_SCORE_DETAIL = "https://web.app.example/" + "editor.html?detailType=2&apiType=integral&title=1"

        /**
         * 大师文章
         */
        const val MASTER_ARTICLE = "https://api.app.example/app/masterArticle/get"
        /**
         * 积分兑换详情
         */
        const val SCORE_CONVERT_DETAIL = "https://api.app.example/app/integralCommodityExchange/get"

        /**
         * 大师详情
         */
        const val MASTER_DETAIL = "https://api.app.example/app/master/get"

        /**
         * 大师简介
         */
        const val MASTER_DETAIL_DESC = "https://api.app.example/app/master/getMasterIntro"

        /**
         * 大师详情
         */
        const val MASTER_DETAIL_NEW = "https://api.app.example/app/master/getMasterDetail"

        /**
         * 活动列表
         */
        const val activityOnlineList = "https://api.app.example/app/activity/list"

        /**
         * 资讯详情
         */
        const val NEWS_DETAIL = "https://api.app.example/app/noticeNews/get"

        /**
         * 我的关注列表
         */
        const val MY_FOCUS_LIST = "https://api.app.example/app/appCommodityCatalog/getSubscribeList"

        /**
         * 关注商品
         */
        const val FIRST_TICKET_FOCUS = "https://api.app.example/app/appCommodityCatalog/subscribeCommodity"

        /**
         * 关注大师商品
         */
        const val FOCUS_DEDUCTION_TICKET = "https://api.app.example/app/appMasterCommodity/subscribeMasterCommodity"

        /**
         * 包装方案列表
         */
        const val packPlanList = "https://api.app.example/"+"packPlanList"

        /**
         * 支付渠道
         */
        const val paymentChannels = "https://api.app.example/"+"paymentChannels"

        /**
         * Sits directly under the host root rather than under /app/, like packPlanList and
         * paymentChannels above it. It is joined from the base and the segment with +.
         */
        const val gridOrderAgree = "https://api.app.example/"+"gridOrderAgree"

        /**
         * 商品列表
         */
        const val PUBLISH_GOOD = "https://api.app.example/app/appCommodityCatalog/getAppCommodityList"

        /**
         * 首单订单详情
         */
        const val FIRST_ORDER_DETAIL = "https://api.app.example/app/order/selectFirstOrderDetail"

        /**
         * 首单订单操作
         */
        const val ORDER_OPTION = "https://api.app.example/app/order/updateFirstOrder"

        /**
         * 积分商品列表
         */
        const val SCORE_GOOD_LIST = "https://api.app.example/app/integralCommodity/list"

        /**
         * 寄存编号列表
         */
        const val consignNoList = "https://api.app.example/app/consigns/consignNoList"

        //购物车列表
        val getCartsList = "https://api.app.example/app/infraVoucherCarts/getCartsList"

        //从购物车删除
        val deleteFromCart = "https://api.app.example/app/infraVoucherCarts/deleteFromCart"

        /**
         * 重复校验
         */
        const val DuplicateCheck = "https://api.app.example/duplicateCheck"

        /**
         * 投票对象列表
         */
        const val VOTE_OBJECT_LIST = "https://api.app.example/app/appVoteManage/objectList"

        /**
         * 投票详情
         */
        const val VOTE_DETAIL = "https://api.app.example/app/appVoteManage/voteDetail"

        /** 投票列表页 **/
        const val VOTE_MANAGE_LIST = "https://api.app.example/app/appVoteManage/list"

        /**
         * Lives under /app/order/use/, the same prefix shared by the DEDUCTION_ entries further
         * down.
         */
        const val DIALOG_DEDUCTION_GOOD: String = "https://api.app.example/app/order/use/getMopointCommodity"
        /**
         * 投票对象详情
         */
        const val VOTE_OBJECT_DETAIL = "https://api.app.example/app/appVoteManage/voteObjectDetail"

        /**
         * 首页推荐商品
         */
        const val getRecommendList = "https://api.app.example/app/appCommodityCatalog/getRecommendList"

        /**
         * 商品详情
         */
        const val getAppCommodityDetail = "https://api.app.example/app/appCommodityCatalog/getAppCommodityDetail"

        /**
         * 拍品溯源列表
         */
        const val SOURCE_LIST = "https://api.app.example/app/commodityCatalogSourceTrace/listCommodityCatalog"

        /**
         * 拍品溯源编号列表
         */
        const val SOURCE_NUMBER = "https://api.app.example/app/commodityCatalogSourceTrace/listCommodityNumberId"

        /**
         * 拍品溯源详情信息
         */
        const val SOURCE_DETAIL = "https://api.app.example/app/commodityCatalogSourceTrace/getCommodityNumberSourceTrace"

        /**
         * 进行中的活动
         */
        const val getHoldingActivity = "https://api.app.example/app/ichTicketActivity/getHoldingActivity"

        /**
         * 第三方授权登陆
         */
        const val authLogin = "https://api.app.example/authLogin"

        /**
         * 订单快照
         */
        const val COMMENT_INFO = "https://api.app.example/app/order/selectOrderSnapshot"

        /**
         * 用户打卡详情
         */
        const val getUserClockInDetail = "https://api.app.example/app/activity/getUserClockInDetail"

        /**
         * 资讯列表
         */
        const val noticeNewsList = "https://api.app.example/app/noticeNews/list"

        /**
         * 投票
         */
        const val ADD_OBJECT_VOTE = "https://api.app.example/app/appVoteManage/addObjectVote"

        /**
         * 支付宝支付积分订单
         */
        const val aliPayIntegralOrder = "https://api.app.example/app/userWallet/pay/aliPayIntegralOrder"

        /**
         * 微信支付积分订单
         */
        const val weChatPayIntegralOrder = "https://api.app.example/app/userWallet/pay/weChatPayIntegralOrder"

        /**
         * 支付宝支付首单
         */
        const val aliPayFirstOrder = "https://api.app.example/app/order/pay/aliPayFirstOrder"
        /**
         * 首单生成预约
         */
        const val saveFirstOrder = "https://api.app.example/app/order/saveFirstOrder"
        /**
         * 加入购物车
         */
        const val DEDUCTION_ADD_CAR = "https://api.app.example/app/infraVoucherCarts/addToCart"
        /**
         * 删除购物车
         */
        const val deleteCarts = "https://api.app.example/app/infraCarts/deleteCarts"
        /**
         * 提现
         */
        const val withdrawDeposit = "https://api.app.example/app/userWallet/pay/withdrawDeposit"
        /**
         * userWallet
         * 获取提现手续费
         */
        const val getServiceCharge = "https://api.app.example/app/userWallet/getServiceCharge"
        /**
         * userWallet
         * 获取兑换积分
         */
        const val createIntegralOrder = "https://api.app.example/app/userWallet/createIntegralOrder"
        /**
         * 我的代发流转申请
         */
        const val getApplyCirculateList = "https://api.app.example/" +"app/appCommodityApplyCirculate/getApplyCirculateList"

        /**
         * 进入详情页展示的数据包含的信息
         */
        const val commodityDetail = "https://api.app.example/" +"app/appCommodityApplyCirculate/commodityDetail"

        /**
         * 根据流转码获取拍品信息
         */
        const val appCommodityApplyCirculatedetail = "https://api.app.example/" +"app/appCommodityApplyCirculate/detail"

        /**
         * 我的抵扣记录
         */
        const val MY_DEDUCTION_HISTORY = "https://api.app.example/app/order/use/offlineOrderList"

        /**
         * 服务域名
         */
        const val bindAreaService = "https://api.app.example/app/common/bindAreaService"

        /**
         * 查看评论列表
         */
        const val getCommentList = "https://api.app.example/app/appMasterCommodity/getCommentList"

        /**
         * Holds the same address as activityOnlineList. The two names are interchangeable today,
         * but they are separate constants.
         */
        const val ACTIVITY_LIST = "https://api.app.example/app/activity/list"
        /**
         * Starts the address book group. List, add, delete and update all sit under
         * /app/infraAddress/ and differ only in the last segment.
         */
        const val ADDRESS_LIST = "https://api.app.example/app/infraAddress/list"
        /**
         * Completes the add action of the /app/infraAddress/ group; UPDATE_ADDRESS and
         * DELETE_ADDRESS share the same prefix.
         */
        const val ADD_ADDRESS = "https://api.app.example/app/infraAddress/add"
        /**
         * Starts the invoice title group. Add, delete, list and update all sit under
         * /app/invoiceTitle/.
         */
        const val ADD_INVOICE = "https://api.app.example/app/invoiceTitle/add"
        /**
         * Plain after-sale entries use /app/appOrderAfterSale/. The similarly named DEDUCTION_
         * entries sit under /app/order/use/ instead, so choose the constant that matches the order
         * being handled.
         */
        const val AFTER_SALE_DETAIL = "https://api.app.example/app/appOrderAfterSale/getAppOrderAfterSaleDetail"
        /**
         * Lists after-sale records from the /app/appOrderAfterSale/ group;
         * DEDUCTION_AFTER_SALE_LIST is the /app/order/use/ counterpart.
         */
        const val AFTER_SALE_LIST = "https://api.app.example/app/appOrderAfterSale/getAppOrderAfterSaleList"
        /**
         * Ends in createOrderAfterSale under /app/appOrderAfterSale/, which is the same last
         * segment APPLY_DEDUCTION_AFTER_SALE uses under a different prefix.
         */
        const val APPLY_AFTER_SALE = "https://api.app.example/app/appOrderAfterSale/createOrderAfterSale"
        /**
         * Is the /app/order/use/ counterpart of APPLY_AFTER_SALE and ends in the same
         * createOrderAfterSale segment.
         */
        const val APPLY_DEDUCTION_AFTER_SALE = "https://api.app.example/app/order/use/createOrderAfterSale"
        /**
         * Is named AccountSafe but holds the getAuthInfo address. It shares /app/accountSafe/ with
         * verifyCerID, accountSafeAuth, alipayAuth, authBind and the bind-phone entries.
         */
        const val AccountSafe = "https://api.app.example/app/accountSafe/getAuthInfo"
        /**
         * Ends in /add within the circulation order group. That is a different segment from
         * addCommodityCirculateOrder in the same group, so the two are not interchangeable.
         */
        const val AddCirculateOrder = "https://api.app.example/app/appCommodityCirculateOrder/add"
        /**
         * Ends in cancelAfterSale under /app/appOrderAfterSale/; the next entry uses the same
         * segment under /app/order/use/.
         */
        const val CANCEL_AFTER_SALE = "https://api.app.example/app/appOrderAfterSale/cancelAfterSale"
        /**
         * Is the /app/order/use/ form of CANCEL_AFTER_SALE.
         */
        const val CANCEL_DEDUCTION_AFTER_SALE = "https://api.app.example/app/order/use/cancelAfterSale"
        /**
         * Ends in updateMasterOrder, so the constant name and the path segment do not match.
         * Search for either one when tracing a request.
         */
        const val CANCEL_DEDUCTION_ORDER = "https://api.app.example/app/order/use/updateMasterOrder"
        /**
         * Ends in cancelCommodityApplyCirculate within the circulation application group,
         * alongside MY_POST_BUY_LIST.
         */
        const val CANCEL_POST_BUY = "https://api.app.example/app/appCommodityApplyCirculate/cancelCommodityApplyCirculate"
        /**
         * Saves an order comment under /app/order/. DEDUCTION_COMMENT posts to the same segment
         * under /app/order/use/.
         */
        const val COMMENT = "https://api.app.example/app/order/saveOrderComment"
        /**
         * Posts a comment on a master work. MASTER_APPRECIATE_DETAIL_COMMENT reads comments from
         * the same /app/master/ group.
         */
        const val COMMENT_MASTER_APPRECIATE_DETAIL = "https://api.app.example/app/master/commentWorks"
        /**
         * Ends in queryFirstOrder under /app/order/use/. The queryFirstOrder constant near the end
         * uses the same segment without /use/.
         */
        const val CONFIRM_DEDUCTION_ORDER = "https://api.app.example/app/order/use/queryFirstOrder"
        /**
         * Ends in updateTakeDelivery under /app/order/use/, whereas the updateTakeDelivery
         * constant points at /app/take/ instead.
         */
        const val CONFIRM_DEDUCTION_RECEIVE = "https://api.app.example/app/order/use/updateTakeDelivery"
        /**
         * Holds the identical address to consignNoList. The two are separate constants that
         * currently match.
         */
        const val CONSIGN_NO_LIST = "https://api.app.example/app/consigns/consignNoList"
        /**
         * Ends in exchange within the /app/integralCommodity/ group, next to SCORE_GOOD_LIST and
         * SCORE_GOOD_DETAIL.
         */
        const val CONVERT_GOOD = "https://api.app.example/app/integralCommodity/exchange"
        /**
         * Belongs to the /app/appCoupon/ group. GET_COUPON_LIST and GET_COUPON_NUM read coupons
         * tied to an order from the same prefix.
         */
        const val COUPON_LIST = "https://api.app.example/app/appCoupon/couponList"
        /**
         * Reads one after-sale record under /app/order/use/; the plain-order form is
         * AFTER_SALE_DETAIL.
         */
        const val DEDUCTION_AFTER_SALE_DETAIL = "https://api.app.example/app/order/use/getOrderAfterSale"
        /**
         * Lists after-sale records under /app/order/use/; AFTER_SALE_LIST is the plain-order form.
         */
        const val DEDUCTION_AFTER_SALE_LIST = "https://api.app.example/app/order/use/orderAfterSaleList"
        /**
         * Shares its last segment, aliPayFirstOrder, with the aliPayFirstOrder constant but adds
         * /use/. These are two distinct payment addresses.
         */
        const val DEDUCTION_ALI_PAY = "https://api.app.example/app/order/use/pay/aliPayFirstOrder"
        /**
         * Saves a comment through the /app/order/use/ prefix, unlike COMMENT, which uses
         * /app/order/.
         */
        const val DEDUCTION_COMMENT = "https://api.app.example/app/order/use/saveOrderComment"
        /**
         * Is the /app/order/use/ form of COMMENT_INFO and ends in the same selectOrderSnapshot
         * segment.
         */
        const val DEDUCTION_COMMENT_INFO = "https://api.app.example/app/order/use/selectOrderSnapshot"
        /**
         * Ends in getMasterCommodityList, the same segment as the getMasterCommodityList constant.
         * That constant carries a /v5/ prefix and this one does not.
         */
        const val DEDUCTION_GOOD = "https://api.app.example/app/appMasterCommodity/getMasterCommodityList"
        /**
         * Reads one master commodity from the /app/appMasterCommodity/ group, which is shared with
         * the MASTER_SHOP_ entries.
         */
        const val DEDUCTION_GOOD_DETAIL = "https://api.app.example/app/appMasterCommodity/getAppMasterCommodityDetail"
        /**
         * Ends in findMasterOrder under /app/order/use/.
         */
        const val DEDUCTION_ORDER_DETAIL = "https://api.app.example/app/order/use/findMasterOrder"
        /**
         * Lists master orders under /app/order/use/.
         */
        const val DEDUCTION_ORDER_LIST = "https://api.app.example/app/order/use/getMasterOrderList"
        /**
         * Ends in balancePayFirstOrder under /app/order/use/pay/. FIRST_WALLET_PAY uses the same
         * segment under /app/order/pay/.
         */
        const val DEDUCTION_WALLET_PAY = "https://api.app.example/app/order/use/pay/balancePayFirstOrder"
        /**
         * Is the /use/ form of wechatPayFirstOrder.
         */
        const val DEDUCTION_WECHAT_PAY = "https://api.app.example/app/order/use/pay/wechatPayFirstOrder"
        /**
         * Deletes an address; see ADDRESS_LIST for the rest of the group.
         */
        const val DELETE_ADDRESS = "https://api.app.example/app/infraAddress/delete"
        /**
         * Deletes an invoice title; see ADD_INVOICE for the rest of the group.
         */
        const val DELETE_INVOICE = "https://api.app.example/app/invoiceTitle/delete"
        /**
         * Belongs to the /app/systemMessage/ group together with MESSAGE_LIST and MSG_READ.
         */
        const val DELETE_MESSAGE = "https://api.app.example/app/systemMessage/deleteMessage"
        /**
         * Lists entries under /app/integralCommodityExchange/, the same prefix as
         * SCORE_CONVERT_DETAIL and the SCORE_ORDER_ entries.
         */
        const val EXCHANGE_HISTORY = "https://api.app.example/app/integralCommodityExchange/list"
        /**
         * Ends in commit under /app/feedback/.
         */
        const val FEEDBACK = "https://api.app.example/app/feedback/commit"
        /**
         * Ends with a slash, so the caller must append a further segment before the address is
         * complete.
         */
        const val FIRST_ORDER_LIST = "https://api.app.example/app/order/listFirstOrder/"
        /**
         * Lies in the /app/appOrderAfterSale/ group despite its FIRST_ORDER prefix.
         */
        const val FIRST_ORDER_NO_LIST = "https://api.app.example/app/appOrderAfterSale/getAfterSaleCommodityNoList"
        /**
         * Is the /app/order/pay/ wallet payment. Its /use/ counterpart is DEDUCTION_WALLET_PAY.
         */
        const val FIRST_WALLET_PAY = "https://api.app.example/app/order/pay/balancePayFirstOrder"
        /**
         * Ends in getTodayCost under /app/storageStoreCostSetting/.
         */
        const val GET_CONFIRM_STORE_FEE = "https://api.app.example/app/storageStoreCostSetting/getTodayCost"
        /**
         * Lists coupons for an order within the /app/appCoupon/ group.
         */
        const val GET_COUPON_LIST = "https://api.app.example/app/appCoupon/orderCouponList"
        /**
         * Counts coupons for an order within the /app/appCoupon/ group.
         */
        const val GET_COUPON_NUM = "https://api.app.example/app/appCoupon/orderCouponNum"
        /**
         * Sits directly under the host root, outside /app/, like DuplicateCheck and authLogin.
         */
        const val GET_LOGISTICS = "https://api.app.example/getOrderDeliverMsg"
        /**
         * Belongs to the /app/userWallet/ group, next to getMyWallet.
         */
        const val GET_WALLET_BALANCE = "https://api.app.example/app/userWallet/getBalance"
        /**
         * Lists invoice titles within the /app/invoiceTitle/ group.
         */
        const val INVOICE_LIST = "https://api.app.example/app/invoiceTitle/list"
        /**
         * Is the api endpoint for prize detail. HTML_MASTER_AWARDS is the editor page form,
         * selected by apiType=Prize.
         */
        const val MASTER_AWARDS_ARTICLE = "https://api.app.example/app/master/getMasterPrizeDetail"
        /**
         * Lists messages in the /app/systemMessage/ group.
         */
        const val MESSAGE_LIST = "https://api.app.example/app/systemMessage/list"
        /**
         * Ends in getHomepageInfo under /app/homepage/, the same prefix as cashReward.
         */
        const val MINE_INFO = "https://api.app.example/app/homepage/getHomepageInfo"
        /**
         * Ends in getMonthlyCheck under /app/appMonthlyCheck/.
         */
        const val MONTH_BILL = "https://api.app.example/app/appMonthlyCheck/getMonthlyCheck"
        /**
         * Ends in markAllMessageAsReaded, a segment that carries no message id.
         */
        const val MSG_READ = "https://api.app.example/app/systemMessage/markAllMessageAsReaded"
        /**
         * Holds the identical address to newConsignList.
         */
        const val MY_DEPOSIT_NEW = "https://api.app.example/app/consigns/newConsignList"
        /**
         * Ends in getCommodityApplycirculateList, with a lowercase c, as written. The segment must
         * match exactly.
         */
        const val MY_POST_BUY_LIST = "https://api.app.example/app/appCommodityApplyCirculate/getCommodityApplycirculateList"
        /**
         * Ends in listUserLast3Month under /app/integralCenter/, the same prefix as RESIDUE_SCORE.
         */
        const val MY_SCORE = "https://api.app.example/app/integralCenter/listUserLast3Month"
        /**
         * Ends in list2RandNoticeNews under /app/noticeNews/.
         */
        const val NEWS_RANDOM_RECOMMEND = "https://api.app.example/app/noticeNews/list2RandNoticeNews"
        /**
         * Ends in listV2 under /app/faqCatalog/. HTML_NORMAL_QUESTION is the page form.
         */
        const val NORMAL_QUESTION = "https://api.app.example/app/faqCatalog/listV2"
        /**
         * Holds the identical address to noticeNewsList.
         */
        const val NOTICE_LIST = "https://api.app.example/app/noticeNews/list"
        /**
         * Ends in saveFirstOrder under /app/order/use/. The saveFirstOrder constant uses
         * /app/order/.
         */
        const val ORDER_DEDUCTION = "https://api.app.example/app/order/use/saveFirstOrder"
        /**
         * Ends in list under /app/userProtocolAgree/.
         */
        const val PROTOCOL_LIST = "https://api.app.example/app/userProtocolAgree/list"
        /**
         * Belongs to /app/order/, the same prefix as UP_BIG_ORDER and UPLOAD_VOUCHER.
         */
        const val QUERY_BIG_ORDER_COUNT = "https://api.app.example/app/order/queryBigFirstOrder"
        /**
         * Ends in queryUserIntegral under /app/integralCenter/.
         */
        const val RESIDUE_SCORE = "https://api.app.example/app/integralCenter/queryUserIntegral"
        /**
         * Is the api list endpoint. HTML_RULE opens a single rule page once an id is appended.
         */
        const val RULE_LIST = "https://api.app.example/app/rule/list"
        /**
         * Ends in createIntegralOrder under /app/integralCommodityExchange/. The
         * createIntegralOrder constant uses the same segment under /app/userWallet/.
         */
        const val SCORE_CONVERT_SUBMIT = "https://api.app.example/app/integralCommodityExchange/createIntegralOrder"
        /**
         * Ends in saveOrUpdate under /app/integralCashCoupon/.
         */
        const val SCORE_COUPON_CONVERT = "https://api.app.example/app/integralCashCoupon/saveOrUpdate"
        /**
         * Lists entries under /app/integralCashCoupon/, next to SCORE_COUPON_CONVERT.
         */
        const val SCORE_COUPON_LIST = "https://api.app.example/app/integralCashCoupon/list"
        /**
         * Ends in get under /app/integralCommodity/.
         */
        const val SCORE_GOOD_DETAIL = "https://api.app.example/app/integralCommodity/get"
        /**
         * Ends in getDeliverPrice under /app/integralCommodityExchange/.
         */
        const val SCORE_LOGISTIC_FEE = "https://api.app.example/app/integralCommodityExchange/getDeliverPrice"
        /**
         * Ends in pay/confirmOrder under /app/integralCommodityExchange/.
         */
        const val SCORE_ORDER_CONFIRM_RECEIVE = "https://api.app.example/app/integralCommodityExchange/pay/confirmOrder"
        /**
         * Shares the aliPayIntegralOrder segment with the aliPayIntegralOrder constant, but this
         * one sits under /app/integralCommodityExchange/pay/ rather than /app/userWallet/pay/.
         */
        const val SCORE_ORDER_PAY_ALI = "https://api.app.example/app/integralCommodityExchange/pay/aliPayIntegralOrder"
        /**
         * Ends in balancePayFirstOrder inside the integral exchange pay group, as written.
         */
        const val SCORE_ORDER_PAY_WALLET = "https://api.app.example/app/integralCommodityExchange/pay/balancePayFirstOrder"
        /**
         * Shares the weChatPayIntegralOrder segment with the weChatPayIntegralOrder constant,
         * under a different prefix.
         */
        const val SCORE_ORDER_PAY_WECHAT = "https://api.app.example/app/integralCommodityExchange/pay/weChatPayIntegralOrder"
        /**
         * Ends in deliver under /app/appOrderAfterSale/.
         */
        const val SUBMIT_AS_DELIVER = "https://api.app.example/app/appOrderAfterSale/deliver"
        /**
         * Ends in deliver under /app/order/use/.
         */
        const val SUBMIT_DEDUCTION_AS_DELIVER = "https://api.app.example/app/order/use/deliver"
        /**
         * Ends in getDetail under /app/common/.
         */
        const val TICKET_DESC = "https://api.app.example/app/common/getDetail"
        /**
         * Ends in orderTotal under /app/appCommodityCirculateOrder/.
         */
        const val TRANS_ORDER_COUNT = "https://api.app.example/app/appCommodityCirculateOrder/orderTotal"
        /**
         * Holds exactly the same slash-ended base as TRANS_ORDER_LIST. Only the segment the caller
         * appends tells the two requests apart.
         */
        const val TRANS_ORDER_DETAIL = "https://api.app.example/app/appCommodityCirculateOrder/"
        /**
         * Has the same value as TRANS_ORDER_DETAIL, so a suffix must be appended.
         */
        const val TRANS_ORDER_LIST = "https://api.app.example/app/appCommodityCirculateOrder/"
        /**
         * Updates an address; see ADDRESS_LIST for the rest of the group.
         */
        const val UPDATE_ADDRESS = "https://api.app.example/app/infraAddress/update"
        /**
         * Updates an invoice title; see ADD_INVOICE for the rest of the group.
         */
        const val UPDATE_INVOICE = "https://api.app.example/app/invoiceTitle/update"
        /**
         * Shares /app/userInfo/ with UPDATE_HEAD and PERSONAL_INFO.
         */
        const val UPDATE_NICK = "https://api.app.example/app/userInfo/updateNickName"
        /**
         * Ends in updateCustomerOrderPic under /app/order/.
         */
        const val UPLOAD_VOUCHER = "https://api.app.example/app/order/updateCustomerOrderPic"
        /**
         * Ends in updateCustomerOrder under /app/order/, next to QUERY_BIG_ORDER_COUNT.
         */
        const val UP_BIG_ORDER = "https://api.app.example/app/order/updateCustomerOrder"
        /**
         * Ends in list under /app/appVisitRecord/.
         */
        const val VISIT_RECORD_LIST = "https://api.app.example/app/appVisitRecord/list"
        /**
         * Ends in get under /app/activity/, the same group as ACTIVITY_LIST and SIGN_IN.
         */
        const val activityGet = "https://api.app.example/app/activity/get"
        /**
         * Adds a collected commodity. getCollectCommodityList reads from the same group.
         */
        const val addCollectCommodity = "https://api.app.example/app/appCommodityApplyCirculate/addCollectCommodity"
        /**
         * Equals appCommodityApplyDetailPath followed by "detail", written out in full.
         */
        const val appCommodityApplyDetail = "https://api.app.example/app/appCommodityApplyDetail/detail"
        /**
         * Ends in delete, so the constant name and the path segment do not match.
         */
        const val cancelPublish = "https://api.app.example/app/appCommodityApplyCirculate/delete"
        /**
         * Ends in commodityApplycirculateList, with a lowercase c, as written.
         */
        const val commodityApplycirculateList = "https://api.app.example/app/appCommodityApplyCirculate/commodityApplycirculateList"
        /**
         * Ends in commodityStrikePrice under /app/consigns/.
         */
        const val commodityStrikePrice = "https://api.app.example/app/consigns/commodityStrikePrice"
        /**
         * Ends in consignPrice under /app/appCommodityCirculateRecord/.
         */
        const val consignPrice = "https://api.app.example/app/appCommodityCirculateRecord/consignPrice"
        /**
         * Reads the pop tips, and saveActivityPopTips writes them, under /app/ichTicketActivity/.
         */
        const val getActivityPopTips = "https://api.app.example/app/ichTicketActivity/getActivityPopTips"
        /**
         * Ends in getApplyHistoryList within the application group.
         */
        const val getApplyHistoryList = "https://api.app.example/app/appCommodityApplyCirculate/getApplyHistoryList"
        /**
         * Belongs to /app/infraCarts/. getCartsList uses a different group,
         * /app/infraVoucherCarts/.
         */
        const val getCarts = "https://api.app.example/app/infraCarts/getCarts"
        /**
         * Reads collected commodities from the application group.
         */
        const val getCollectCommodityList = "https://api.app.example/app/appCommodityApplyCirculate/getCollectCommodityList"
        /**
         * Carries the /v5/ prefix that DEDUCTION_GOOD lacks.
         */
        const val getMasterCommodityList = "https://api.app.example/v5/app/appMasterCommodity/getMasterCommodityList"
        /**
         * Ends in singleConfirmOrder. getConfirmOrderList ends in confirmOrder in the same group.
         */
        const val getsingleConfirmOrder = "https://api.app.example/app/appCommodityCirculateOrder/singleConfirmOrder"
        /**
         * Is the /app/order/ form of CONFIRM_DEDUCTION_ORDER.
         */
        const val queryFirstOrder = "https://api.app.example/app/order/queryFirstOrder"
        /**
         * Writes the state that getActivityPopTips reads.
         */
        const val saveActivityPopTips = "https://api.app.example/app/ichTicketActivity/saveActivityPopTips"
        /**
         * Belongs to /app/ichTicketActivity/.
         */
        const val saveGainTicketPrize = "https://api.app.example/app/ichTicketActivity/saveGainTicketPrize"
        /**
         * Belongs to /app/infraCarts/, alongside getCarts and deleteCarts.
         */
        const val saveOrUpdateCarts = "https://api.app.example/app/infraCarts/saveOrUpdateCarts"
        /**
         * Starts the /app/search/ group. SEARCH and the SEARCH_ entries use /app/common/ instead.
         */
        const val searchForArticle = "https://api.app.example/app/search/searchForArticle"
        /**
         * Ends in searchForCommodity. MORE_TICKET uses searchForCommodities under /app/common/.
         */
        const val searchForCommodity = "https://api.app.example/app/search/searchForCommodity"
        /**
         * Ends in searchForMaster under /app/search/.
         */
        const val searchForMaster = "https://api.app.example/app/search/searchForMaster"
        /**
         * Ends in searchForMasterShop under /app/search/.
         */
        const val searchForMasterShop = "https://api.app.example/app/search/searchForMasterShop"
        /**
         * Shares the searchForNews segment with SEARCH_MORE_NEWS under a different prefix.
         */
        const val searchForNews = "https://api.app.example/app/search/searchForNews"
        /**
         * Is the /app/order/pay/ form of DEDUCTION_WECHAT_PAY.
         */
        const val wechatPayFirstOrder = "https://api.app.example/app/order/pay/wechatPayFirstOrder"

    }


}
