#!/usr/bin/env bash
# Makes the TLS material of the stand-in server (stubs/server) and of the app's stand-in native
# library (stubs/jni) into <target>/tls, once (kept until `mvn clean`): a server key and
# certificate for 127.0.0.1/localhost (server.p12 + server.pass, server.pem), and the app's client
# key and certificate (client.p12 + client.pass, client.pem). Passwords are random; no key is
# committed. Usage: tls-gen.sh <target> <java.home>
set -euo pipefail
TARGET=$1; JDK=$2
KEYTOOL="$JDK/bin/keytool"; [ -x "$KEYTOOL" ] || KEYTOOL=keytool
DIR="$TARGET/tls"
[ -f "$DIR/client.pem" ] && [ -f "$DIR/server.pem" ] && exit 0
rm -rf "$DIR"; mkdir -p "$DIR"
password() { od -An -tx1 -N12 /dev/urandom | tr -d ' \n'; }
for who in server client; do
  pass=$(password); echo "$pass" > "$DIR/$who.pass"
  if [ $who = server ]; then dname="CN=127.0.0.1, O=Stand-in server"; ext=(-ext "SAN=IP:127.0.0.1,DNS:localhost");
  else dname="CN=mcp-app-client, O=Stand-in client"; ext=(); fi
  "$KEYTOOL" -genkeypair -noprompt -alias $who -keyalg RSA -keysize 2048 -validity 3650 -dname "$dname" "${ext[@]}" \
      -storetype PKCS12 -keystore "$DIR/$who.p12" -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
  "$KEYTOOL" -exportcert -rfc -alias $who -keystore "$DIR/$who.p12" -storetype PKCS12 -storepass "$pass" -file "$DIR/$who.pem" >/dev/null 2>&1
done
