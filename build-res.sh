#!/usr/bin/env bash
# Android resource/AAR step for a plain-Maven Android build (run by exec-maven-plugin
# in generate-sources; can also be run by hand from the project directory).
#
#   build-res.sh <target-dir> <app-package> <manifest> <app-res-dir> <main-aar-list> <all-aar-list> [<jetify-artifactIds>]
#
# <main-aar-list>/<all-aar-list>: files written by maven-dependency-plugin:build-classpath
# (includeTypes=aar), i.e. ':'-separated .aar paths in POM declaration order.
# EXTRA_PKGS (environment): more packages that get an R of the app's resources.
# Declaration order = resource priority (app res first, then consumers before the
# libraries they depend on), exactly like -S order for aapt.
# <jetify-artifactIds>: space-separated artifactIds of pre-AndroidX AARs; each is rewritten
# to AndroidX by tools/Jetify.java (jetifier-processor jars in <target>/jetifier-lib) first.
#
# Does:
#  1. jetify the listed AARs into <target>/jetified/
#  2. unzip every AAR to <target>/aar/<name>/
#  3. unzip each main AAR's classes.jar (+ libs/*.jar) into <target>/classes,
#     each test-only AAR's into <target>/test-classes (javac and surefire see those dirs)
#  4. aapt package: R.java for the app package and for every AAR package
#     (--extra-packages), and the compiled resources <target>/resources.ap_
#     (resources.arsc + binary XML + AndroidManifest) that Robolectric loads.
set -euo pipefail

TARGET=$1; APP_PKG=$2; MANIFEST=$3; APP_RES=$4; MAIN_LIST=$5; ALL_LIST=$6; JETIFY=${7:-}
HERE=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }

AAR_DIR="$TARGET/aar"
GEN="$TARGET/generated-sources/r"
JET_DIR="$TARGET/jetified"
rm -rf "$AAR_DIR" "$GEN" "$JET_DIR"
mkdir -p "$AAR_DIR" "$GEN" "$JET_DIR" "$TARGET/classes" "$TARGET/test-classes"

# --- 1. jetify -------------------------------------------------------------------------
declare -A JETIFIED=()
JET_ARGS=()
if [ -n "$JETIFY" ]; then
  while read -r aar; do
    name=$(basename "$aar" .aar)
    for a in $JETIFY; do
      if [[ "$name" == "$a" || "$name" =~ ^${a}-[0-9] ]]; then
        JETIFIED["$aar"]="$JET_DIR/$name.aar"
        JET_ARGS+=("$aar" "$JET_DIR/$name.aar")
      fi
    done
  done < <(split "$ALL_LIST")
  if [ ${#JET_ARGS[@]} -gt 0 ]; then
    java -cp "$TARGET/jetifier-lib/*" "$HERE/tools/Jetify.java" "${JET_ARGS[@]}" 2>&1 | grep -v '^Note: ' || true
    for out in "${JETIFIED[@]}"; do [ -f "$out" ] || { echo "jetifier did not write $out" >&2; exit 1; }; done
  fi
fi

# --- 2./3. unzip AARs, classes ----------------------------------------------------------
declare -A IS_MAIN=()
while read -r aar; do IS_MAIN["$aar"]=1; done < <(split "$MAIN_LIST")

RES_ARGS=(-S "$APP_RES")
ASSET_ARGS=()
[ -d "$(dirname "$MANIFEST")/assets" ] && ASSET_ARGS+=(-A "$(dirname "$MANIFEST")/assets")
PKGS=()

while read -r aar; do
  src=${JETIFIED[$aar]:-$aar}
  name=$(basename "$aar" .aar)
  dir="$AAR_DIR/$name"
  mkdir -p "$dir"
  unzip -q -o "$src" -d "$dir"
  if [ -n "${IS_MAIN[$aar]:-}" ]; then out="$TARGET/classes"; else out="$TARGET/test-classes"; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ -n "${IS_MAIN[$aar]:-}" ] || continue           # test-only AARs: classes only
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then ASSET_ARGS+=(-A "$dir/assets"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
done < <(split "$ALL_LIST")

# the app's own second package (com.zenrenex.widgets) takes its R from the app's res too
PKGS+=(${EXTRA_PKGS:-})
EXTRA=$(printf '%s\n' "${PKGS[@]}" | awk '!seen[$0]++' | paste -sd: -)

# --- 4. aapt ------------------------------------------------------------------------------
# R_MODE=extra-packages (default): aapt writes a full R.java for the app and for every library
#   package (--extra-packages): N identical copies of the whole symbol table (slow javac).
# R_MODE=stubs: aapt writes only the app's R; each library package gets a small R whose inner
#   classes extend the app's (JVM field resolution finds the inherited static fields, so the
#   libraries' getstatic androidx/appcompat/R$attr.colorPrimary still resolves).
R_MODE=${R_MODE:-extra-packages}
PKG_ARGS=()
[ "$R_MODE" = extra-packages ] && PKG_ARGS=(--extra-packages "$EXTRA")
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"} \
  --custom-package "$APP_PKG" \
  ${PKG_ARGS[@]+"${PKG_ARGS[@]}"} \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

if [ "$R_MODE" = stubs ]; then
  APP_R="$GEN/${APP_PKG//.//}/R.java"
  TYPES=$(sed -n 's/^ *public static final class \([a-z_]*\) {.*/\1/p' "$APP_R")
  sed -i 's/^\( *\)public static final class \([a-z_]*\) {/\1public static class \2 {/' "$APP_R"
  for pkg in $(echo "$EXTRA" | tr ':' ' '); do
    mkdir -p "$GEN/${pkg//.//}"
    { echo "package $pkg;"
      echo "public final class R {"
      for t in $TYPES; do echo "    public static final class $t extends $APP_PKG.R.$t {}"; done
      echo "}"; } > "$GEN/${pkg//.//}/R.java"
  done
fi

# R2: ButterKnife's copy of the app's R (@BindView(R2.id...))
APP_R="$GEN/${APP_PKG//.//}/R.java"
sed -e 's/public final class R {/public final class R2 {/' "$APP_R" > "$(dirname "$APP_R")/R2.java"

echo "build-res.sh: jetified ${#JETIFIED[@]} AARs; aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages -> $TARGET/resources.ap_"
