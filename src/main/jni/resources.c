/*
 * The app's native library "resources": SplashScreenActivity.getProdURL() gives the base URL of
 * the web service. It is read from the system property galmero.base.url, else the environment
 * variable GALMERO_BASE_URL, else the replacement server on this machine; it always ends in "/".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char *DEFAULT_URL = "http://127.0.0.1:8765/";

JNIEXPORT jstring JNICALL
Java_com_galmero_activity_SplashScreenActivity_getProdURL(JNIEnv *env, jobject self) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "galmero.base.url"));
    const char *url = getenv("GALMERO_BASE_URL");
    char buffer[1024];
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        strncpy(buffer, chars, sizeof(buffer) - 2);
        buffer[sizeof(buffer) - 2] = '\0';
        (*env)->ReleaseStringUTFChars(env, value, chars);
    } else {
        strncpy(buffer, url != NULL && url[0] != '\0' ? url : DEFAULT_URL, sizeof(buffer) - 2);
        buffer[sizeof(buffer) - 2] = '\0';
    }
    size_t length = strlen(buffer);
    if (length == 0 || buffer[length - 1] != '/') {
        buffer[length] = '/';
        buffer[length + 1] = '\0';
    }
    return (*env)->NewStringUTF(env, buffer);
}
