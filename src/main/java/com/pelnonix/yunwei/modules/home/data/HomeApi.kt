package com.pelnonix.yunwei.modules.home.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Implemented by both the Retrofit proxy and HomeDataRepository. A null query value is left out
 * of the URL.
 */
interface HomeApi {

    /**
     * 刷新token
     * @return 新的用户token
     */
    @GET("oauth/common/refreshToken")
    suspend fun refresh(): ApiResponse<String>

    /**
     * 首页信息：用户信息、当前医院、胎儿发育列表
     */
    @GET("app/index/getIndexInfo")
    suspend fun getIndexInfo(): ApiResponse<UserMainInfo>

    /**
     * 首页轮播图
     */
    @GET("app/banner/getBannerListForApp")
    suspend fun appBanner(): ApiResponse<List<AppBannerVo>>

    /**
     * 首页文章，按分类分组
     */
    @GET("app/article/getArticleHomeList")
    suspend fun getArticleHomeList(): ApiResponse<List<ArticleHome>>

    /**
     * 文章分类树
     * @param categoryId 分类id
     */
    @GET("app/articleCategory/getArticleCategoryTreeForApp")
    suspend fun getArticleCategoryTreeForApp(
        @Query("categoryId") categoryId: Int? = null
    ): ApiResponse<List<YunweiWiki>>

    /**
     * 文章分页列表
     * @param categoryId 分类id
     * @param status 状态
     * @param name 文章名称
     * @param startPage 页码
     * @param pageSize 页大小
     */
    @GET("app/article/getArticlePageListForApp")
    suspend fun getArticlePageListForApp(
        @Query("categoryId") categoryId: String?,
        @Query("status") status: Int?,
        @Query("name") name: String?,
        @Query("startPage") startPage: Int?,
        @Query("pageSize") pageSize: Int?
    ): ApiResponse<PageResponse<ArticleHome.Article>>

    /**
     * 保存版本更新日志
     */
    @POST("app/versionLog/saveLog")
    suspend fun saveLog(@Body bean: AppVersionUpdateLogParams): ApiResponse<String>
}
