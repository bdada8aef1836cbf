#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs, puts their classes on the class path and
# runs aapt once over the app's and the libraries' resources (R classes and resources.ap_).
set -e
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=()
PKGS=""
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar-x/$n"
  unzip -q -o "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    if [ "$n" = monitor ] || [ "$n" = espresso-idling-resource ]; then out="$T/test-classes"; else out="$T/classes"; fi
    unzip -q -o "$d/classes.jar" -d "$out" -x "META-INF/*" 2>/dev/null || true
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  --extra-packages "${PKGS#:}:torrivex.iot.sample.older" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=torrivex.iot.sample
P
# Self-signed certificate for the https stand-ins in stubs/ (the test JVM trusts it).
[ -f "$T/tls.p12" ] || keytool -genkeypair -keystore "$T/tls.p12" -storetype PKCS12 -storepass changeit -keypass changeit \
  -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.iot-portal.example \
  -ext SAN=dns:www.iot-portal.example,dns:www.app-host.example,dns:iotsample.example,dns:www.iot-server.example,dns:auth-server.example,ip:127.0.0.1,ip:127.0.0.2,ip:127.0.0.3,ip:127.0.0.5,ip:127.0.0.6 >/dev/null 2>&1
