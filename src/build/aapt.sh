#!/bin/bash
# Compile resources with Debian aapt v1 (API 29 framework-res), generate R.java for the app and
# every AAR package, and put the AARs' classes.jar (+ libs/*.jar) contents on the compile classpath
# (= target/classes). Args: <basedir> <builddir>
set -euo pipefail
BASE=$1; OUT=$2
AAR=$OUT/aar; GEN=$OUT/generated-sources/r; CLS=$OUT/classes
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$GEN" "$CLS" "$AAR"
for f in "$OUT"/aar-files/*.aar; do
  n=$(basename "$f" .aar); [ -d "$AAR/$n" ] || unzip -qo "$f" -d "$AAR/$n"
done
RES=(); PKGS=()
for d in "$AAR"/*/; do
  d=${d%/}
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$CLS"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$CLS"; done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
CMD=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$BASE/src/main/AndroidManifest.xml" -I "$FW"
     -S "$BASE/src/main/res" "${RES[@]}"
     -J "$GEN" --extra-packages "$EXTRA"
     -F "$OUT/resources.ap_")
echo "[aapt] ${CMD[*]}" > "$OUT/aapt-command.txt"
"${CMD[@]}"
echo "[aapt] R.java generated for: $APP_PKG:$EXTRA"
