#!/usr/bin/env bash
# Stand-in for the remote search APIs: runs the crawler once in the current directory against
# stubs/ApiStandIn.java instead of the real services. Needs root (port 443) and `mvn -B package`.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
stores="$root/target/stubs"
if [ ! -f "$stores/truststore.p12" ]; then
  mkdir -p "$stores"
  keytool -genkeypair -keystore "$stores/standin.p12" -storetype PKCS12 -storepass standin \
    -alias standin -keyalg RSA -validity 3650 -dname "CN=API stand-in" \
    -ext "SAN=dns:api.github.com,dns:api.openverse.org,dns:pixabay.com,dns:api.jamendo.com,dns:codeberg.org"
  keytool -exportcert -keystore "$stores/standin.p12" -storepass standin -alias standin -file "$stores/standin.cer"
  keytool -importcert -noprompt -keystore "$stores/truststore.p12" -storetype PKCS12 -storepass standin \
    -alias standin -file "$stores/standin.cer"
fi

(cd "$root" && exec java -cp "target/lib/*" stubs/ApiStandIn.java) &
standin=$!
trap 'kill $standin 2>/dev/null; wait $standin 2>/dev/null || true' EXIT
for _ in $(seq 60); do
  (echo > /dev/tcp/127.0.0.1/443) 2>/dev/null && break
  kill -0 $standin 2>/dev/null || exit 1
  sleep 0.5
done

java -Djdk.net.hosts.file="$root/stubs/hosts" \
  -Djavax.net.ssl.trustStore="$stores/truststore.p12" -Djavax.net.ssl.trustStorePassword=standin \
  -cp "$root/target/classes:$root/target/lib/*" org.dormetix.linker.Main
