/*
 * A Retrofit interface in which each method returns an RxJava Observable. The POST is sent only
 * when the Observable is subscribed, and the relative path resolves against the base URL the
 * Retrofit instance was built with. The class server calls answer in BaseModel, which BaseObserver
 * unwraps; the question bank calls answer in BaseACEModel.
 */
package duia.living.sdk.core.net;

import java.util.Map;

import duia.living.sdk.core.model.LivingPaper;
import duia.living.sdk.core.model.LivingQuizConfigEntity;
import duia.living.sdk.core.model.LivingSubmitAnswer;
import duia.living.sdk.core.model.LivingTitleGroup;
import duia.living.sdk.core.model.QuizzesEntity;
import duia.living.sdk.core.net.anytimeclassroomexamination.BaseACEModel;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The in-class quiz's requests: the class server's (getQuizzes, getQuizzesConfig) and the question bank's. */
public interface LivingRestApi {

    @FormUrlEncoded
    @POST("getQuizzes")
    Observable<BaseModel<QuizzesEntity>> getQuizzes(@Field("type") int type, @Field("classId") int classId,
            @Field("courseId") int courseId, @Field("id") int id);

    @FormUrlEncoded
    @POST("getQuizzesConfig")
    Observable<BaseModel<LivingQuizConfigEntity>> getQuizzesConfig(@Field("skuId") int skuId, @Field("type") int type,
            @Field("isOpen") int isOpen, @Field("classId") int classId);

    /**
     * The time is sent in the URL query while the map's entries go in the form body. Retrofit
     * rejects a map that has a null key or value.
     */
    @FormUrlEncoded
    @POST("getQuestionList")
    Observable<BaseACEModel<LivingPaper<LivingTitleGroup>>> getQuestionList(@Query("t") String time,
            @FieldMap Map<String, Object> params);

    /**
     * There is no form encoding here, so the whole object is serialised by the converter the
     * Retrofit instance was built with.
     */
    @POST("submitAnswer")
    Observable<BaseACEModel<LivingPaper<LivingTitleGroup>>> submitAnswer(@Body LivingSubmitAnswer answer);
}
