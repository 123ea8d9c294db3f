#!/bin/sh
# Stand-in for the phone: lays out on this machine what the app expects of the device, the
# toolbox commands /system/bin/cp, mv and rm, and the shared storage's Documents folder.
# Safe to run again.
set -e
mkdir -p /system/bin /storage/emulated/0/Documents
for c in cp mv rm; do
    ln -sf "$(command -v $c)" /system/bin/$c
done
