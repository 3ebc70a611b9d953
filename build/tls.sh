#!/bin/sh
# tls.sh <dir>: a self-signed certificate for the download hosts' stand-in, a trust store
# holding it and a hosts file that points packages.example and bucket.example at this machine.
set -e
D=$1
mkdir -p "$D"
echo "127.0.0.1 packages.example bucket.example" > "$D/hosts"
[ -f "$D/trust.p12" ] && exit 0
rm -f "$D/server.p12" "$D/server.crt"
keytool -genkeypair -alias files -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=packages.example -ext SAN=dns:packages.example,dns:bucket.example,ip:127.0.0.1 \
  -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias files -keystore "$D/server.p12" -storepass changeit -file "$D/server.crt"
keytool -importcert -noprompt -alias files -file "$D/server.crt" \
  -keystore "$D/trust.p12" -storetype PKCS12 -storepass changeit
