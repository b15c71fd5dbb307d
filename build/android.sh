#!/bin/bash
# Unpacks the AAR dependencies for the JVM build and makes R with Debian's aapt.
# Args: local-repo android-dir classes-dir test-classes-dir "main aars" "test aars"
set -e
repo=$1; out=$2; classes=$3; testclasses=$4
mkdir -p "$out/aar" "$out/gen" "$classes" "$testclasses/com/android/tools"
unpack() { # aar-file target-classes-dir; prints the unpacked folder
    local dir=$(dirname "$(dirname "$1")")
    local name=$(dirname "${dir#$repo/}" | tr / .).$(basename "$dir")
    local to="$out/aar/$name"
    if [ ! -d "$to" ]; then
        unzip -qo "$1" -d "$to"
        for jar in "$to"/classes.jar "$to"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
    fi
    echo "$to"
}
res=(); pkgs=()
for aar in $5; do
    to=$(unpack "$aar" "$classes")
    if [ -d "$to/res" ]; then
        res+=(-S "$to/res")
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$to/AndroidManifest.xml" | head -1))
    fi
done
for aar in $6; do unpack "$aar" "$testclasses" > /dev/null; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$out/gen" \
    --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.calmeria.employee
PROPS
