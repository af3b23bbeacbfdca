#!/usr/bin/env bash
# Build step, run by Maven from the project root once the AARs are copied to target/aars. $1 is
# the framework-res.apk to link against, $2 a class path holding jarjar. It unpacks each AAR and
# puts its classes on the class path (target/classes), with viewpagerindicator's support-library
# references pointed at androidx; has aapt compile the app's and every AAR's resources into one
# resource APK with an R class for each package; and writes where Robolectric finds them.
set -e
out=target
mkdir -p $out/classes/com/android/tools $out/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $out/aars/*.aar; do
    dir=${aar%.aar}
    mkdir -p $dir && (cd $dir && jar xf ../$(basename $aar))
    jar=$dir/classes.jar
    if [[ $aar == */library-2.4.1.1.aar ]]; then
        java -cp "$2" org.pantsbuild.jarjar.Main process build/support-to-androidx.rules $jar $out/viewpagerindicator.jar
        jar=$out/viewpagerindicator.jar
    fi
    [ -f $jar ] && (cd $out/classes && jar xf ../../$jar && rm -rf META-INF)
    if [ -d $dir/res ]; then
        # aapt (v1) knows neither <id> tags, nor a format given to a framework attribute, nor an id
        # used in a layout before the line that declares it.
        sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            $dir/res/values/values.xml 2>/dev/null || true
        sed -i 's/"@id\//"@+id\//g' $dir/res/layout*/*.xml 2>/dev/null || true
        res+=(-S $dir/res)
    fi
    [ -s $dir/R.txt ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I "$1" -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages $(IFS=:; echo "${packages[*]}")
cat > $out/classes/com/android/tools/test_config.properties <<PROPS
android_custom_package=com.welrolin.bookstore
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
PROPS
