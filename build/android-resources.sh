#!/usr/bin/env bash
# Does the Android build's part that Maven has no plugin for: puts the classes of the unpacked
# AARs on the class path, makes R and the resource package with Debian's aapt, and tells
# Robolectric where they are.
set -euo pipefail
base=$1
target=$base/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Each AAR is a zip: open it beside itself.
for file in "$target"/aar/*/*.aar; do
    rm -rf "${file%.aar}" && unzip -qo "$file" -d "${file%.aar}"
done

res_args=()
packages=()
for aar in "$target"/aar/main/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    # androidx repeats the support library's resources with other formats: its R classes point
    # at the support library's resources instead.
    [ -d "$aar/res" ] && [[ $package != androidx.* ]] && res_args+=(-S "$aar/res")
    [ -s "$aar/R.txt" ] && packages+=("$package")
done
for aar in "$target"/aar/test/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=app.ixrivel.com.attendance
PROPS
