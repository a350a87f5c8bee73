#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR dependency to target/android/aar/.
#  1. unzip each AAR to target/android/exploded/<groupId.artifactId>/
#  2. unzip its classes.jar (and libs/*.jar) into target/classes, so that javac and
#     surefire see the AAR classes (Maven itself never puts an AAR on a class path)
#  3. aapt (v1, Debian's): compile app + library resources against the API 29
#     framework-res.apk into target/android/app.ap_ (what Robolectric loads) and write
#     R.java for the app package and for every library package whose classes use
#     their own R class (--extra-packages).
# Needs: bash, unzip, sed, grep, find; apt-get install aapt android-framework-res
set -euo pipefail
shopt -s nullglob

BASEDIR=${1:?usage: android-res.sh BASEDIR [APP_PACKAGE]}
APP_PACKAGE=${2:?}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

OUT=$BASEDIR/target/android
AARS=$OUT/aar
EXPLODED=$OUT/exploded
GEN=$BASEDIR/target/generated-sources/r
CLASSES=$BASEDIR/target/classes

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK not found (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN" "$OUT/app.ap_" "$OUT/ids-res"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES"

res_args=()
packages=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # classes -> target/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$CLASSES"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 lacks three aapt2 leniencies that newer AARs rely on (harmless on older ones):
    #  <id name="x"/>                      -> <item type="id" name="x"/>
    #  <attr format="..." name="android:x"/> (re-declared framework attr) -> <attr name="android:x"/>
    #  @id/x used before its @+id/x in the same layout -> ids collected into an extra values file
    #  android:lStar (API 31, core >= 1.7) is not in the API 29 framework-res.apk -> an own float
    #  attr whose R.styleable field keeps the same name (ColorStateListItem_android_lStar)
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  # library package from its manifest; it needs an R class if its code refers to <pkg>/R$...
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; then
    packages+=("$pkg")
  fi
done

ids=$OUT/ids-res/values
mkdir -p "$ids"
{ echo '<resources>'
  find "$BASEDIR/src/main/res" "$EXPLODED" -path '*/res/*' -name '*.xml' ! -path '*/values*' \
    -exec grep -ohE '@\+id/[A-Za-z0-9_.]+' {} + | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#' || true
  echo '</resources>'; } > "$ids/ids.xml"
res_args+=(-S "$OUT/ids-res")

extra=$(IFS=:; echo "${packages[*]}")
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) resource dirs; R classes for $APP_PACKAGE:$extra"

# App resources first: with several -S, the first match (left to right) wins.
"$AAPT" package -f -m \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  -A "$BASEDIR/src/main/assets" \
  --auto-add-overlay \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/app.ap_"
