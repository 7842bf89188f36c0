/*
 * Stand-in for the native ZendeNo agent (a JVMTI agent library), the host of the Java agent.
 * It is loaded with -agentpath as the real one is; HotSpot then binds the natives of
 * com.zendeno.agent.Agent to the functions below. They return plain values: the real library
 * (weaving, thread managers, the offline comm loop) is not rebuilt here.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <time.h>

#define N(ret, name) JNIEXPORT ret JNICALL Java_com_zendeno_agent_Agent_##name

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) { return JNI_OK; }

N(void, registerComponentType)(JNIEnv *e, jclass c, jclass t, jstring n, jint g) {}
N(void, registerDisplayName)(JNIEnv *e, jclass c, jclass t, jstring n, jstring d, jint m, jboolean y) {}
N(void, addBookmark)(JNIEnv *e, jclass c, jstring n) {}
N(void, setThreadName)(JNIEnv *e, jclass c, jobject t, jstring n) {}
N(jboolean, hasStartupConfig)(JNIEnv *e, jclass c) { return JNI_FALSE; }
N(void, retransformClasses)(JNIEnv *e, jclass c, jobjectArray n) {}

N(void, runnableSleep)(JNIEnv *e, jclass c, jint millis) {
    struct timespec ts = { millis / 1000, (millis % 1000) * 1000000L };
    nanosleep(&ts, NULL);
}

N(jint, getStoredDeadTreeCount)(JNIEnv *e, jclass c) { return 0; }

/* monotonic clock in microseconds */
N(jlong, getCounter)(JNIEnv *e, jclass c) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong) ts.tv_sec * 1000000 + ts.tv_nsec / 1000;
}

N(void, setOverrideThreadStatus0)(JNIEnv *e, jclass c, jlong p, jint s) {}
N(void, resetOverrideThreadStatus0)(JNIEnv *e, jclass c, jlong p) {}
N(jboolean, isOffline)(JNIEnv *e, jclass c) { return JNI_FALSE; }
N(jint, getPort)(JNIEnv *e, jclass c) { return 0; }
N(jboolean, isJvmti11)(JNIEnv *e, jclass c) { return JNI_TRUE; }
N(jboolean, isFullyRetransformable)(JNIEnv *e, jclass c) { return JNI_TRUE; }

N(jlong, getVmStartTime)(JNIEnv *e, jclass c) {
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (jlong) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

N(void, registerThreadStart)(JNIEnv *e, jclass c, jobject t, jobject id, jint l, jstring n) {}
N(jlong, getTag)(JNIEnv *e, jclass c, jobject o, jboolean i) { return 0; }
N(jboolean, hasHeapDump)(JNIEnv *e, jclass c) { return JNI_FALSE; }
N(void, setClassProbeRecording)(JNIEnv *e, jclass c, jboolean b) {}

N(jobjectArray, getJavaThreadManagers0)(JNIEnv *e, jclass c) {
    jclass platform = (*e)->FindClass(e, "com/zendeno/agent/ZendeNoThreadManager$Platform");
    return platform == NULL ? NULL : (*e)->NewObjectArray(e, 0, platform, NULL);
}

N(jstring, getAgentPath0)(JNIEnv *e, jclass c) {
    Dl_info info;
    return dladdr((void *) Agent_OnLoad, &info) ? (*e)->NewStringUTF(e, info.dli_fname) : NULL;
}

N(void, setConfigModification)(JNIEnv *e, jclass c, jstring n, jstring m) {}
N(void, setThreadTracking)(JNIEnv *e, jclass c, jboolean b) {}
N(void, setVirtualThreadTracking)(JNIEnv *e, jclass c, jboolean b) {}
/* keeps whether the config has shutdown actions; returns what it held before */
static jboolean hasShutdownActions;
N(jboolean, setHasShutdownActions)(JNIEnv *e, jclass c, jboolean b) {
    jboolean before = hasShutdownActions;
    hasShutdownActions = b;
    return before;
}
N(void, runOfflineComm0)(JNIEnv *e, jclass c, jobject collector, jint filter) {}
