/*
 * Stand-in for the native library libJNIEncrypt (used by com.i2c.util.AUtil), which can't be had.
 * It hands the app the TLS material of the stand-in server (stubs/server) for the app's own
 * two-way TLS code, read from the folder that the setting mcp.tls.dir names (system property,
 * else environment variable MCP_TLS_DIR); tools/tls-gen.sh makes those files at build time:
 *   cc(ctx)                    Base64 of client.p12 (the client keystore, PKCS12)
 *   cp(ctx)                    the keystore password (client.pass)
 *   getServerCertificates(ctx) the server certificates in force, PEM text, one per entry (server.pem)
 *   checkSignature(ctx)        1 when the app's signing certificate (PackageManager, GET_SIGNATURES)
 *                              has the SHA-256 digest of the release certificate (hex, in the file
 *                              signature.sha256 of that folder), else 0. The build writes no such
 *                              file: an unsigned or differently signed app fails the check.
 * Missing files give null (cc, cp, getServerCertificates). encode, decode, ch and su have no
 * caller in the tree and are not provided.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

static char *settings_dir(JNIEnv *env) {
    char *result = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system != NULL) {
        jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
        jstring key = (*env)->NewStringUTF(env, "mcp.tls.dir");
        jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            value = NULL;
        }
        if (value != NULL) {
            const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
            result = strdup(chars);
            (*env)->ReleaseStringUTFChars(env, value, chars);
        }
    }
    if (result == NULL && getenv("MCP_TLS_DIR") != NULL) {
        result = strdup(getenv("MCP_TLS_DIR"));
    }
    return result;
}

/* Whole file of the settings folder; NULL when it can't be read. */
static unsigned char *read_setting_file(JNIEnv *env, const char *name, size_t *length) {
    char *dir = settings_dir(env);
    if (dir == NULL) {
        return NULL;
    }
    char path[4096];
    snprintf(path, sizeof path, "%s/%s", dir, name);
    free(dir);
    FILE *file = fopen(path, "rb");
    if (file == NULL) {
        return NULL;
    }
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    fseek(file, 0, SEEK_SET);
    unsigned char *data = malloc(size + 1);
    if (data == NULL || fread(data, 1, size, file) != (size_t) size) {
        free(data);
        fclose(file);
        return NULL;
    }
    fclose(file);
    data[size] = 0;
    *length = (size_t) size;
    return data;
}

/* Text of a settings file without surrounding white space. */
static char *read_setting_text(JNIEnv *env, const char *name) {
    size_t length;
    char *text = (char *) read_setting_file(env, name, &length);
    if (text == NULL) {
        return NULL;
    }
    while (length > 0 && isspace((unsigned char) text[length - 1])) {
        text[--length] = 0;
    }
    char *start = text;
    while (*start && isspace((unsigned char) *start)) {
        start++;
    }
    memmove(text, start, strlen(start) + 1);
    return text;
}

static char *base64(const unsigned char *data, size_t length) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char *out = malloc(4 * ((length + 2) / 3) + 1);
    size_t o = 0;
    for (size_t i = 0; i < length; i += 3) {
        unsigned int n = data[i] << 16;
        if (i + 1 < length) n |= data[i + 1] << 8;
        if (i + 2 < length) n |= data[i + 2];
        out[o++] = alphabet[(n >> 18) & 63];
        out[o++] = alphabet[(n >> 12) & 63];
        out[o++] = i + 1 < length ? alphabet[(n >> 6) & 63] : '=';
        out[o++] = i + 2 < length ? alphabet[n & 63] : '=';
    }
    out[o] = 0;
    return out;
}

JNIEXPORT jstring JNICALL Java_com_i2c_util_AUtil_cc(JNIEnv *env, jclass cls, jobject context) {
    size_t length;
    unsigned char *keystore = read_setting_file(env, "client.p12", &length);
    if (keystore == NULL) {
        return NULL;
    }
    char *encoded = base64(keystore, length);
    jstring result = (*env)->NewStringUTF(env, encoded);
    free(encoded);
    free(keystore);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_i2c_util_AUtil_cp(JNIEnv *env, jclass cls, jobject context) {
    char *password = read_setting_text(env, "client.pass");
    if (password == NULL) {
        return NULL;
    }
    jstring result = (*env)->NewStringUTF(env, password);
    free(password);
    return result;
}

JNIEXPORT jobjectArray JNICALL Java_com_i2c_util_AUtil_getServerCertificates(JNIEnv *env, jclass cls, jobject context) {
    static const char *end_marker = "-----END CERTIFICATE-----";
    char *pem = read_setting_text(env, "server.pem");
    if (pem == NULL) {
        return NULL;
    }
    int count = 0;
    for (char *p = strstr(pem, end_marker); p != NULL; p = strstr(p + 1, end_marker)) {
        count++;
    }
    jobjectArray result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    char *start = pem;
    for (int i = 0; i < count; i++) {
        char *end = strstr(start, end_marker) + strlen(end_marker);
        while (*start && isspace((unsigned char) *start)) {
            start++;
        }
        char saved = *end;
        *end = 0;
        jstring certificate = (*env)->NewStringUTF(env, start);
        (*env)->SetObjectArrayElement(env, result, i, certificate);
        (*env)->DeleteLocalRef(env, certificate);
        *end = saved;
        start = end;
    }
    free(pem);
    return result;
}

/* Calls obj.name(signature, ...) for an object result; NULL (exception cleared) on failure. */
#define CALL_OBJECT(result, obj, name, signature, ...) do { \
        jclass c_ = (*env)->GetObjectClass(env, obj); \
        jmethodID m_ = (*env)->GetMethodID(env, c_, name, signature); \
        result = m_ == NULL ? NULL : (*env)->CallObjectMethod(env, obj, m_, ##__VA_ARGS__); \
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); result = NULL; } \
    } while (0)

JNIEXPORT jint JNICALL Java_com_i2c_util_AUtil_checkSignature(JNIEnv *env, jclass cls, jobject context) {
    const jint GET_SIGNATURES = 0x40;
    jint valid = 0;
    char *expected = read_setting_text(env, "signature.sha256");
    if (expected == NULL || context == NULL) {
        free(expected);
        return 0;
    }
    jobject packageManager, packageName, packageInfo, bytes, digest = NULL;
    CALL_OBJECT(packageManager, context, "getPackageManager", "()Landroid/content/pm/PackageManager;");
    CALL_OBJECT(packageName, context, "getPackageName", "()Ljava/lang/String;");
    if (packageManager != NULL && packageName != NULL) {
        CALL_OBJECT(packageInfo, packageManager, "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;", packageName, GET_SIGNATURES);
        if (packageInfo != NULL) {
            jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, packageInfo), "signatures", "[Landroid/content/pm/Signature;");
            jobjectArray signatures = field == NULL ? NULL : (jobjectArray) (*env)->GetObjectField(env, packageInfo, field);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
                signatures = NULL;
            }
            if (signatures != NULL && (*env)->GetArrayLength(env, signatures) > 0) {
                jobject signature = (*env)->GetObjectArrayElement(env, signatures, 0);
                CALL_OBJECT(bytes, signature, "toByteArray", "()[B");
                jclass messageDigest = (*env)->FindClass(env, "java/security/MessageDigest");
                jmethodID getInstance = (*env)->GetStaticMethodID(env, messageDigest, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
                jobject sha256 = (*env)->CallStaticObjectMethod(env, messageDigest, getInstance, (*env)->NewStringUTF(env, "SHA-256"));
                if ((*env)->ExceptionCheck(env)) {
                    (*env)->ExceptionClear(env);
                    sha256 = NULL;
                }
                if (bytes != NULL && sha256 != NULL) {
                    CALL_OBJECT(digest, sha256, "digest", "([B)[B", bytes);
                }
            }
        }
    }
    if (digest != NULL) {
        jsize length = (*env)->GetArrayLength(env, (jbyteArray) digest);
        jbyte *hash = (*env)->GetByteArrayElements(env, (jbyteArray) digest, NULL);
        char hex[2 * 64 + 1] = {0};
        for (jsize i = 0; i < length && i < 64; i++) {
            snprintf(hex + 2 * i, 3, "%02x", (unsigned char) hash[i]);
        }
        (*env)->ReleaseByteArrayElements(env, (jbyteArray) digest, hash, JNI_ABORT);
        valid = strlen(expected) == strlen(hex) && strncasecmp(expected, hex, strlen(hex)) == 0 ? 1 : 0;
    }
    free(expected);
    return valid;
}
