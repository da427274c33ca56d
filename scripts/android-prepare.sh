#!/usr/bin/env bash
# Android build step for Maven (called by exec-maven-plugin in generate-sources):
#  1. unpack every AAR that Maven resolved into target/aar/<groupId>.<artifactId>-<version>/
#  2. aapt (Debian, v1): merge app res + all AAR res, generate R.java for the app package and for
#     every library package that has resources, and package target/resources.ap_ for Robolectric
#  3. extract each AAR's classes.jar (+ libs/*.jar) into target/classes (compile AARs) or
#     target/test-classes (test-only AARs), which is how they get onto javac's and surefire's class path
#
# Usage: android-prepare.sh <basedir> <build dir> <java.home> <local repo> <compile-aars.txt> <test-aars.txt>
#   the two .txt files come from maven-dependency-plugin:build-classpath (includeTypes=aar), ':'-separated
set -euo pipefail

BASEDIR=${1:?basedir}; BUILD=${2:?build dir}; JAVA_HOME_DIR=${3:?java.home}; REPO=${4:?local repo}
COMPILE_LIST=${5:?compile aar list}; TEST_LIST=${6:?test aar list}

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
STUB_RES=$BASEDIR/stubs/gsyvideoplayer/res   # the video player stand-in's own views and ids
AAR_DIR=$BUILD/aar
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_
STAMPS=$BUILD/android-stamps

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "ERROR: Debian's aapt and $FRAMEWORK_RES are required:" >&2
  echo "       apt-get update && apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

# extract <zip> <dest>: unzip if present, else the JDK's jar tool
extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && "$JAVA_HOME_DIR/bin/jar" xf "$1")
  fi
}

# unpack dir name: groupId.artifactId-version (artifactIds alone clash, e.g. two runtime-1.1.1.aar)
dirname_of() {
  local rel=${1#"$REPO"/}
  if [ "$rel" != "$1" ]; then
    echo "$(dirname "$(dirname "$(dirname "$rel")")" | tr / .).$(basename "$1" .aar)"
  else
    echo "$(basename "$1" .aar)-$(printf '%s' "$1" | cksum | cut -d' ' -f1)"
  fi
}

read_list() { # one path per line, in Maven's class-path order
  [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^[[:space:]]*$/d' || true
}

mkdir -p "$AAR_DIR" "$STAMPS"
mapfile -t COMPILE_AARS < <(read_list "$COMPILE_LIST")
mapfile -t TEST_AARS < <(read_list "$TEST_LIST")

# ---- 1. unpack ---------------------------------------------------------------------------------
declare -A KEEP=()
for aar in "${COMPILE_AARS[@]}" "${TEST_AARS[@]}"; do
  name=$(dirname_of "$aar"); dir=$AAR_DIR/$name; KEEP[$name]=1
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; extract "$aar" "$dir"; touch "$dir/.unpacked"
  fi
done
for dir in "$AAR_DIR"/*/; do  # drop AARs that are no longer dependencies
  [ -d "$dir" ] || continue; name=$(basename "$dir")
  [ -n "${KEEP[$name]:-}" ] || rm -rf "$dir"
done

# ---- 2. aapt -------------------------------------------------------------------------------------
# App res first: with several -S, aapt v1 gives the leftmost directory precedence; library res dirs
# follow in Maven's class-path order (direct dependencies before what they depend on) as overlays.
RES_ARGS=(-S "$APP_RES" -S "$STUB_RES")
PKGS=(com.shuyu.gsyvideoplayer)
for aar in "${COMPILE_AARS[@]}"; do
  dir=$AAR_DIR/$(dirname_of "$aar")
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  # a library needs its own R class iff its R.txt is non-empty (the Android Gradle plugin's rule)
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | LC_ALL=C sort -u | paste -sd: -)

inputs_changed() { # $1 = stamp file
  [ ! -f "$1" ] || [ -n "$(find "$MANIFEST" "$APP_RES" "$STUB_RES" "$AAR_DIR" "$0" "$COMPILE_LIST" -newer "$1" -print -quit)" ]
}

if inputs_changed "$STAMPS/aapt" || [ ! -f "$APK" ] || [ ! -d "$GEN" ]; then
  rm -rf "$GEN" "$APK"; mkdir -p "$GEN"
  echo "aapt package -f -m --auto-add-overlay -M $MANIFEST ${RES_ARGS[*]} -I $FRAMEWORK_RES -J $GEN --extra-packages $EXTRA -F $APK"
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK_RES" \
    -J "$GEN" --extra-packages "$EXTRA" -F "$APK"
  touch "$STAMPS/aapt"
else
  echo "aapt: up to date"
fi

# ---- 3. AAR classes onto the class paths --------------------------------------------------------
copy_classes() { # $1 = dest dir, $2 = stamp, rest = aars
  local dest=$1 stamp=$2; shift 2
  if [ -f "$stamp" ] && [ -d "$dest" ] && [ -z "$(find "$AAR_DIR" -newer "$stamp" -print -quit)" ]; then
    return 0
  fi
  mkdir -p "$dest"
  for aar in "$@"; do
    dir=$AAR_DIR/$(dirname_of "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  touch "$stamp"
}
copy_classes "$BUILD/classes" "$STAMPS/classes" "${COMPILE_AARS[@]}"
copy_classes "$BUILD/test-classes" "$STAMPS/test-classes" "${TEST_AARS[@]}"
echo "android-prepare: ${#COMPILE_AARS[@]} compile AARs, ${#TEST_AARS[@]} test AARs, R packages: ${EXTRA//:/ }"
