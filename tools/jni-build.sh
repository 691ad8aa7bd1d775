#!/usr/bin/env bash
# Builds the stand-in of the native library JNIEncrypt (stubs/jni) into <target>/native/libJNIEncrypt.so
# with the JDK's JNI headers, on x86_64 or arm64. Usage: jni-build.sh <basedir> <target> <java.home>
set -euo pipefail
BASE=$1; TARGET=$2; JDK=$3
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$TARGET/native"
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
    "$BASE/stubs/jni/JNIEncrypt.c" -o "$TARGET/native/libJNIEncrypt.so"
