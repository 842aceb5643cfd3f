/*
 * Stand-in for the native library "game", the C++ game that is not part of this project. Each
 * JNI function that the Java side calls prints its name and arguments through Java's System.out,
 * so that a run shows what the game was handed.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void print(JNIEnv *env, const char *name, int count, jstring *args)
{
    char line[4096];
    size_t used = snprintf(line, sizeof line, "native %s(", name);
    for (int i = 0; i < count && used < sizeof line; i++) {
        const char *text = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
        used += snprintf(line + used, sizeof line - used, "%s%s", i ? ", " : "", text ? text : "null");
        if (text)
            (*env)->ReleaseStringUTFChars(env, args[i], text);
    }
    if (used < sizeof line)
        snprintf(line + used, sizeof line - used, ")");

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_jalravio_FancyRPG_FancyRPG_handleReceiptLocalNotification(JNIEnv *env, jclass cls, jstring userInfo)
{
    print(env, "handleReceiptLocalNotification", 1, &userInfo);
}

JNIEXPORT void JNICALL Java_com_jalravio_FancyRPG_FancyRPG_handleReceiptRemoteNotification(JNIEnv *env, jclass cls, jstring userInfo)
{
    print(env, "handleReceiptRemoteNotification", 1, &userInfo);
}

JNIEXPORT void JNICALL Java_com_jalravio_FancyRPG_SDKU9Adapter_onLoginSuccess(JNIEnv *env, jclass cls, jstring token,
    jstring uid, jstring uuid, jstring channel, jstring sub_channel, jstring plat)
{
    jstring args[] = { token, uid, uuid, channel, sub_channel, plat };
    print(env, "onLoginSuccess", 6, args);
}

JNIEXPORT void JNICALL Java_com_jalravio_FancyRPG_SDKU9Adapter_onLogOutSuccess(JNIEnv *env, jclass cls)
{
    print(env, "onLogOutSuccess", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_jalravio_FancyRPG_SDKU9Adapter_onLoginFailure(JNIEnv *env, jclass cls, jstring message)
{
    print(env, "onLoginFailure", 1, &message);
}
