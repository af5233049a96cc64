#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the support library's AARs onto the class paths,
# has Debian's aapt make R and the resource apk, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf classes test-classes aar generated-sources/r
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=() pkgs=()
for aar in dependency/*/*.aar; do
	scope=$(basename "$(dirname "$aar")")
	dir=aar/$scope/$(basename "$aar" .aar)
	out=classes
	[ "$scope" = test ] && out=test-classes
	mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
	[ "$scope" = test ] && continue
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
	pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
	if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -a "${pkg//.//}/R\\$" >/dev/null; then
		pkgs+=("$pkg")
	fi
done
main=../src/main
aapt package -f -m --auto-add-overlay -M $main/AndroidManifest.xml -S $main/res "${res[@]}" -A $main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.soltador.homeremedies\n' \
	"$PWD/$main/AndroidManifest.xml" "$PWD/resources.apk" >test-classes/com/android/tools/test_config.properties
