#!/bin/bash
# Run by Maven before compiling: unpacks the AARs that Maven copied to target/aars, puts their
# classes beside the app's, links the app's and the libraries' resources with Debian's aapt into
# target/app.apk (R classes to target/generated-sources/r) and tells Robolectric where it lies.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
packages=
res=
for aar in $t/aars/*.aar; do
  d=${aar%.aar}
  rm -rf $d
  unzip -q $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do
    [ -f $jar ] && unzip -q -o $jar -d $t/classes -x 'META-INF/*'
  done
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -d $d/res ] || continue
  # aapt 1 does not know the <id name=.../> shorthand
  find $d/res -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
  # support-compat repeats androidx.core's font attributes; its R package is still generated
  case $aar in */support-*) ;; *) res="$res -S $d/res" ;; esac
done
aapt package -f -m --auto-add-overlay --extra-packages ${packages#:} -M src/main/AndroidManifest.xml \
  -S src/main/res $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/app.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/app.apk" "$PWD/src/main/AndroidManifest.xml" \
  > $t/test-classes/com/android/tools/test_config.properties
