#!/usr/bin/env bash
# Run by the POM in generate-sources: gathers the sources to compile, unpacks the AARs, runs aapt
# (R classes and resources.ap_) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "needs: sudo apt-get install aapt android-framework-res" >&2; exit 1
  fi
fi

# 1. sources: src/main/java less the files listed in the POM's app.leftOut, plus stubs/java
rm -rf "$T/app-src"; mkdir -p "$T/app-src"
leftout=$(mktemp)
printf '%s\n' $APP_LEFT_OUT | sed '/^$/d' | sort > "$leftout"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) \
  | comm -23 - "$leftout" | (cd src/main/java && xargs -r cp --parents -t "../../../$T/app-src")
if [ -d stubs/java ]; then (cd stubs/java && find . -type f -print0 | xargs -0 -r cp --parents -t "../../$T/app-src"); fi
rm -f "$leftout"

# 2. AARs: classes onto the class path, res/ to aapt
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r"
resdirs=(); pkgs=()
IFS=':' read -r -a aars < "$T/aar-list.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$T/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
  if [ -d "$dir/res" ] || [ -f "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
pkgs+=(m)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${assets[@]}" "${resdirs[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. Robolectric's configuration
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$ANDROID_PACKAGE
CFG
