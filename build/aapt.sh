# Unzips the AARs that Maven copied to target/aar, puts their classes on the class path (target/classes),
# makes R for the app and for every AAR with resources with Debian's aapt, and tells Robolectric where
# the app's resources are.
set -e
T=target; S=""; A=""; PK=""
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for f in $T/aar/*.aar; do
  d=$T/aar/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  # androidx.test comes with Robolectric: test class path only
  case $d in */androidx.test.*) (mkdir -p $T/test-aar && cd $T/test-aar && unzip -qo ../../$d/classes.jar -x 'META-INF/*'); continue;; esac
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' || true)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
  [ -d $d/assets ] && A="$A -A $d/assets"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages ${PK#:} -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=valrodex.ilauncher7new\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
