/*
 * Declares the app's HTTP endpoints for Retrofit: form posts whose last path segment comes from a
 * caller-built string, multipart uploads with fixed-name file parts, one GET that takes a whole
 * relative URL, and a streamed binary fetch. CommonNetworkManager picks the method for each
 * request code and passes PrepareServiceCall.APPEND_URL as the path value or URL.
 */
package com.galmero.webservice;

import com.google.gson.JsonObject;
import com.galmero.webservice.parser.CommonParser;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIService {

    /**
     * The myurl value replaces {myurl}, and every map entry is sent as a form field. Retrofit
     * rejects a field map with a null key or value, so callers must fill absent fields with
     * strings.
     */
    @FormUrlEncoded
    @POST("{myurl}")
    Call<JsonObject> CommonPost(@Path("myurl") String myurl, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("user/edit/{myurl}")
    Call<JsonObject> CommonPostEdit(@Path("myurl") String myurl, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("user/edit/pref/{myurl}")
    Call<JsonObject> CommonPostEditPref(@Path("myurl") String myurl, @FieldMap Map<String, String> fields);


    @FormUrlEncoded
    @POST("image/{myurl}")
    Call<JsonObject> PostImageDelete(@Path("myurl") String myurl, @FieldMap Map<String, String> fields);


    @FormUrlEncoded
    @POST("user/{myurl}")
    Call<JsonObject> PostContactDetails(@Path("myurl") String myurl, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("settings/{myurl}")
    Call<JsonObject> CommonPostSettings(@Path("myurl") String myurl, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("inbox/{myurl}")
    Call<JsonObject> PostInboxDelete(@Path("myurl") String myurl, @FieldMap Map<String, String> fields);


    @Multipart
    @POST(" ")
    Call<CommonParser> uploadwithoutfile(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * The escaped quotes in the part name put a filename attribute into the part's
     * Content-Disposition header. The server then sees file1 as a file upload named image with
     * filename image.jpg, and each requestBodyMap entry becomes its own named part.
     */
    @Multipart
    @POST("image/{myurl}")
    Call<JsonObject> uploadProfileImg(@Path("myurl") String myurl,@Part("image\"; filename=\"image.jpg\" ") RequestBody file1, @PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * The multipart methods below use the same quoted-name device, labelling image parts image.jpg
     * and file parts with an mp3 or mp4 filename. They return CommonParser rather than a
     * JsonObject.
     */
    @Multipart
    @POST(" ")
    Call<CommonParser> uploadImage_jpg(@Part("image\"; filename=\"image.jpg\" ") RequestBody img1, @Part("file\"; filename=\"image.jpg\" ") RequestBody img2, @PartMap Map<String, RequestBody> partMap);

    @Multipart
    @POST(" ")
    Call<CommonParser> uploadImage_mp3_jpg(@Part("image\"; filename=\"image.jpg\" ") RequestBody img1, @Part("file\"; filename=\"requestBodymp3.mp3\" ") RequestBody img2, @PartMap Map<String, RequestBody> partMap);

    @Multipart
    @POST(" ")
    Call<CommonParser> uploadImage_jpg_reg(@Part("image\"; filename=\"image.jpg\" ") RequestBody img1, @PartMap Map<String, RequestBody> partMap);

    @Multipart
    @POST(" ")
    Call<CommonParser> uploadImage_mp3(@Part("file\"; filename=\"requestBodymp3.mp3\" ") RequestBody img1, @PartMap Map<String, RequestBody> partMap);

    @Multipart
    @POST(" ")
    Call<CommonParser> uploadImage_mp4(@Part("file\"; filename=\"requestBodymp4.mp4\" ") RequestBody img1, @Part("image\"; filename=\"image.jpg\" ") RequestBody img2, @PartMap Map<String, RequestBody> partMap);

    @GET
    Call<JsonObject> CommonGet(@Url String url);

    @FormUrlEncoded
    @POST("transaction/jsp/GetRSA.jsp")
    Call<JsonObject> PostCCavenue(@FieldMap Map<String, String> fields);

    @Streaming
    @Headers("Content-Type: charset=binary")
    @POST("22908b55aeeec0ec813b48f4f04756f4.mp3")
    Call<ResponseBody> getThumbs();

}
