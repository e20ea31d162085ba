#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had here: answers the form POSTs of MyInterface
from memory on this machine, as ../shared/PROJECT.md describes. Start: python3 stubs/api_server.py [port]"""
import datetime, json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

COLOURS = {'Hatchback': [('#FFFFFF', 'White'), ('#B71C1C', 'Red')],
           'Sedan': [('#000000', 'Black'), ('#9E9E9E', 'Silver')],
           'SUV': [('#FFFFFF', 'White'), ('#1565C0', 'Blue')]}
STATES = {'North': ['Delhi', 'Punjab'], 'South': ['Karnataka', 'Kerala'],
          'East': ['West Bengal', 'Odisha'], 'West': ['Maharashtra', 'Gujarat']}
CITIES = {'Delhi': ['New Delhi'], 'Punjab': ['Amritsar', 'Ludhiana'], 'Karnataka': ['Bengaluru', 'Mysuru'],
          'Kerala': ['Kochi'], 'West Bengal': ['Kolkata'], 'Odisha': ['Bhubaneswar'],
          'Maharashtra': ['Mumbai', 'Pune'], 'Gujarat': ['Ahmedabad', 'Surat']}
passwords = {}  # mobile number -> password
orders = {}     # mobile number -> {car number -> order}


def answer(path, form):
    """The JSON answer to one POST: status "1" with any data, or status "0"."""
    user = form.get('user_number', '')
    cars = orders.setdefault(user, {})
    car = cars.get(form.get('car_number'))
    if path == 'driver':
        if not form.get('phone') or not form.get('password'):
            return None
        return [] if passwords.setdefault(form['phone'], form['password']) == form['password'] else None
    if path == 'vcolor':
        colours = COLOURS.get(form.get('vehicle_class'))
        return colours and [{'color_code': code, 'color': name} for code, name in colours]
    if path == 'state':
        return STATES.get(form.get('region'))
    if path == 'city':
        return CITIES.get(form.get('state'))
    if not user:
        return None
    if path == 'vehicle' and form.get('vehicle_number'):
        cars[form['vehicle_number']] = dict(form, car_no=form['vehicle_number'], date=str(datetime.date.today()))
        return []
    if path in ('status-process', 'status-approve'):
        return [o for o in cars.values() if ('barcode' in o) == (path == 'status-approve')]
    if car is None:
        return None
    if path in ('customer', 'address'):
        car[path] = form
    elif path == 'payment':
        car.update(pay_type=form.get('payment_mathord', ''), price=form.get('price', ''))
    elif path == 'approve':
        car.update({k: form.get(k, '') for k in ('barcode', 'curiar_name', 'tracking_id')})
    else:
        return None
    return []


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode()
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        data = answer(self.path.strip('/'), form)
        reply = json.dumps({'status': '0'} if data is None else {'status': '1', 'data': data}).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
