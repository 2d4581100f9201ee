#!/usr/bin/env python3
"""Writes the example's binary files (page images, covers, audio) into content/.

Plain generated media, no art: a page is a white sheet with one five-line staff and its bar
lines at the bar positions the opus JSON gives; a cover is a grey card; audio is three seconds
of silence (WAV, 8-bit mono, 4 kHz), a bar every 750 ms as the opus JSON's sequences give.
Files whose name contains "enc" are XOR-encrypted the way
de.veltelio.carusmusic.data.DecryptionService decrypts them, with the key placeholder that class
holds (it stays a placeholder). Run from this folder: python3 make_media.py
"""
import os
import struct
import zlib

KEY = b"DECRYPTION_KEY_PLACEHOLDER"  # as in DecryptionService.decryptFile
ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "content")


def png(path, width, height, pixel):
    """An 8-bit greyscale PNG; pixel(x, y) gives the grey value."""
    raw = b"".join(b"\0" + bytes(pixel(x, y) for x in range(width)) for y in range(height))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 0, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))
    write(path, data)


def page(path, bars, shade=255):
    """120x170 page, staff of the accolade at left 5, top 20, width 110, height 40."""
    def pixel(x, y):
        on_staff = 5 <= x <= 115 and y in (25, 32, 39, 46, 53)
        on_bar = 25 <= y <= 53 and (x - 5) in bars
        return 0 if on_staff or on_bar else shade
    png(path, 120, 170, pixel)


def cover(path, grey):
    png(path, 60, 80, lambda x, y: 0 if x in (0, 59) or y in (0, 79) else grey)


def wav(path, seconds=3.0, rate=4000):
    samples = b"\x80" * int(seconds * rate)
    header = (b"RIFF" + struct.pack("<I", 36 + len(samples)) + b"WAVE"
              + b"fmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8)
              + b"data" + struct.pack("<I", len(samples)))
    write(path, header + samples)


def write(path, data):
    full = os.path.join(ROOT, path)
    if "enc" in os.path.basename(path):
        data = bytes(b ^ KEY[i % len(KEY)] for i, b in enumerate(data))
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, "wb") as out:
        out.write(data)


BARS = (0, 27, 55, 82, 109)  # accolade-relative x of the bar lines (the measures' x, then the end)

cover("carus-music/cover.png", 200)
cover("carus-music/opus-1/cover.png", 170)
cover("carus-music/opus-2/cover.png", 140)
cover("promo/cover.png", 230)
for pkg in ("carus-music/opus-1/package", "carus-music/opus-2/package", "carus-music/opus-2/preview"):
    page(pkg + "/image/p1.png", BARS)
page("carus-music/opus-1/package/image/p2.png", BARS)
page("carus-music/opus-2/package/image/p2.png", BARS)
page("carus-music/opus-2/preview/image/p2.png", (), shade=220)  # the locked page of the preview
for name in ("1-music", "1-coach", "1-slow", "2-music", "2-coach", "2-slow"):
    wav("carus-music/opus-1/package/%s.wav" % name)
for name in ("1-music", "1-coach.enc", "1-slow.enc"):
    wav("carus-music/opus-2/package/%s.wav" % name)
for name in ("1-music", "1-coach", "1-slow"):
    wav("carus-music/opus-2/preview/%s.wav" % name)
