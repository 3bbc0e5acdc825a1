/*
 * Stand-in for the app's native library "native-lib" (Jparser.stringFromJNI), which is not in the
 * project. It returns the text of the file that the environment variable HELIXSTACK_CONFIG names:
 * the stand-in server's config (stubs/server/config.json). It holds and decodes nothing of its own.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_cysabex_helixstack_utils_Jparser_stringFromJNI(JNIEnv *env, jobject thiz) {
    (void) thiz;
    const char *path = getenv("HELIXSTACK_CONFIG");
    FILE *file = path ? fopen(path, "rb") : NULL;
    if (file == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    fseek(file, 0, SEEK_SET);
    char *text = malloc(size + 1);
    size_t read = fread(text, 1, size, file);
    fclose(file);
    text[read] = '\0';
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}
